/*
 * Serializable root type whose only member is a fixed serialVersionUID.
 */
package com.calrobex.edangjian.model;

import java.io.Serializable;

public class BaseBean implements Serializable {

    private static final long serialVersionUID = -4282032676031342201L;


}
