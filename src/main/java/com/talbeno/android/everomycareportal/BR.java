/*
 * Holds the data binding variable ids, here only the catch-all id 0.
 */
package com.talbeno.android.everomycareportal;

public class BR {
    public static final int _all = 0;
}
