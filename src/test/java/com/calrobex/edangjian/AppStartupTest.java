/*
 * Follows the application's sign-in state through one cycle. At first xUtils is set up and nobody
 * is signed in; AppTest.signIn then stores the seeded user whose id is 2, and setUser(null) signs
 * out again, leaving an empty user id.
 */
package com.calrobex.edangjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.xutils.x;

public class AppStartupTest extends AppTest {

    @Test
    public void applicationStartsAndKeepsTheSignedInUser() {
        MyApplication app = MyApplication.getApp();
        assertNotNull(x.app());
        assertFalse(app.isLogin());
        assertEquals("", app.getCurrentUserId());

        signIn("13800000002");
        assertTrue(app.isLogin());
        assertEquals("2", app.getCurrentUserId());
        assertEquals("李红梅", app.getCurrentUser().getUserName());

        app.setUser(null);
        assertFalse(app.isLogin());
        assertTrue(app.isLoginOut());
        assertEquals("", app.getCurrentUserId());
    }
}
