package com.iss.bean;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Base of the app's beans: the JSON beans of the server replies and the database beans.
 * A bean reads itself from a JSON object (parseJSON), writes itself back (toJSON), and, when it
 * is stored in a table, turns itself into row values (beanToValues) and reads a row (cursorToBean).
 * Beans travel in Intents, hence Serializable.
 *
 * @param <T> the bean type that the parse methods return
 */
public abstract class BaseBean<T extends BaseBean> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Fills this bean from the given object and returns the filled bean.
     */
    public abstract T parseJSON(JSONObject jsonObj);

    /**
     * The bean as a JSON object.
     */
    public abstract JSONObject toJSON();

    /**
     * The bean as the values of a table row.
     */
    public abstract ContentValues beanToValues();

    /**
     * Fills this bean from the current row of the cursor and returns it.
     */
    public abstract T cursorToBean(Cursor cursor);
}
