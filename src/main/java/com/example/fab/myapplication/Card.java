/*
 * Answers the dashboard's questions from the local stock. Each count method runs its list query
 * and returns the list size, so every count is a fresh query through imeifullGeneral. Queries that
 * use the context field need the Context constructor; get_awaitingIMEIs takes its own Context
 * instead.
 */
package com.example.fab.myapplication;

import android.content.Context;

import java.util.Date;
import java.util.List;

/**
 * What the dashboard cards count and list.
 */
public class Card {
    /**
     * 30 days in milliseconds is 2,592,000,000, which is above the int maximum of 2,147,483,647;
     * the 30L keeps the whole product long.
     */
    private static final long DAYS_30 = 30L * 24 * 60 * 60 * 1000;
    Context context;

    public Card() {
    }

    public Card(Context con) {
        context = con;
    }

    public List<IMEI> get_awaitingIMEIs(Context con) {
        imeiGeneral ig = new imeiGeneral(con);
        return ig.list(MainActivityPage.maxCollectedList);
    }

    public int get_expiring_warranties() {
        return get_expiring_warranties_imeis().size();
    }

    // warranty is epoch milliseconds as digits, or '' for none
    public List<IMEIfull> get_expiring_warranties_imeis() {
        long now = new Date().getTime();
        // Empty warranties are dropped first and the rest are compared as integers. BETWEEN
        // includes both ends, so with now = 1,000 the range is 1,000 to 2,592,001,000.
        String selection = "warranty != ? and cast(warranty as integer) between cast(? as integer) and cast(? as integer)";
        String[] selectionArgs = {"", "" + now, "" + (now + DAYS_30)};
        return new imeifullGeneral(context).listWhere(selection, selectionArgs);
    }

    public int get_avalaible_unlocks() {
        return get_avalaible_unlocks_imeis().size();
    }

    public List<IMEIfull> get_avalaible_unlocks_imeis() {
        // A row counts only when unlock is neither '' nor "none".
        String[] selectionArgs = {"", "none"};
        return new imeifullGeneral(context).listWhere("unlock != ? and unlock != ?", selectionArgs);
    }

    public int get_financed_phones() {
        return get_financed_phones_imeis().size();
    }

    public List<IMEIfull> get_financed_phones_imeis() {
        String[] selectionArgs = {"", "none"};
        return new imeifullGeneral(context).listWhere("financed != ? and financed != ?", selectionArgs);
    }

    /**
     * The caller supplies the single pattern argument, including any % wildcards; none are added
     * here.
     */
    public List<IMEIfull> get_search_imeis(String[] selectionArgs) {
        return new imeifullGeneral(context).listWhere("imei LIKE ?", selectionArgs);
    }
}
