// Stand-in for the User Messaging Platform (not served by an open registry): a consent form's error.
package com.google.android.ump;

/**
 * Empty here; the real FormError carries an error code and a message.
 */
public class FormError {
}
