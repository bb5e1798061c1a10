package com.calrobex.edangjian.common.http;

import com.calrobex.edangjian.webservice.HttpCallback;

/**
 * HttpCallback for replies read as text.
 */
public abstract class HttpCallbackAdapter extends HttpCallback<String> {
}
