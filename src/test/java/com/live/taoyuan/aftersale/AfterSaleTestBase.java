/*
 * Gives the after-sale tests shortcuts for a state bundle, for store rows and their string fields,
 * and for whether a view inside a list row is visible.
 */
package com.live.taoyuan.aftersale;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.live.taoyuan.AppTestBase;

import appserver.AppServer;

/** Helpers of the after-sale tests: order states, store rows and shown views. */
public abstract class AfterSaleTestBase extends AppTestBase {

    protected static Bundle state(String state) {
        Bundle extras = new Bundle();
        extras.putString("state", state);
        return extras;
    }

    protected static JsonObject row(String table, String idField, String id) {
        return AppServer.store().find(table, idField, id);
    }

    protected static String field(String table, String idField, String id, String field) {
        return appserver.Store.str(row(table, idField, id), field);
    }

    /**
     * Works only for a position the layout manager has laid out. A row that is not laid out gives
     * null and throws.
     */
    protected static boolean shown(RecyclerView list, int position, int id) {
        return list.getLayoutManager().findViewByPosition(position).findViewById(id).getVisibility() == View.VISIBLE;
    }
}
