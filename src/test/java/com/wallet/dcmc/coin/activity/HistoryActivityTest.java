/*
 * Opens alice's transfer history from the home screen and checks the balance header and one list
 * row per transfer. Rows are built straight from the list adapter, and each field is read by its
 * id. A failing main_api request shows the no-connection dialog and leaves the list without an
 * adapter.
 */
package com.wallet.dcmc.coin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wallet.dcmc.R;
import com.wallet.dcmc.WalletTestBase;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class HistoryActivityTest extends WalletTestBase {

    private static TextView field(View row, int id) {
        return row.findViewById(id);
    }

    @Test
    public void historyShowsTheBalanceAndOneRowPerTransfer() {
        loggedIn("alice");
        HomeActivity home = launch(HomeActivity.class);
        tap(home, R.id.layoutHistoryBtn);
        HistoryActivity history = follow(HistoryActivity.class);
        // The balance of 1250.75 is split in two: the whole part with a thousands separator,
        // 1,250, and the fraction .75 as eight digits, 75000000.
        assertEquals("1,250", field(history.getWindow().getDecorView(), R.id.balance1).getText().toString());
        assertEquals("75000000", field(history.getWindow().getDecorView(), R.id.balance2).getText().toString());

        ListView list = history.findViewById(R.id.history_listview);
        assertEquals(2, list.getAdapter().getCount());
        View received = list.getAdapter().getView(0, null, list);
        // The first row is a receipt of 2.5, shown with eight decimals and with the receive text
        // and color.
        assertEquals("2.50000000", field(received, R.id.balance).getText().toString());
        assertEquals(history.getString(R.string.history_receive), field(received, R.id.action).getText().toString());
        assertEquals(history.getColor(R.color.history_receive), field(received, R.id.action).getCurrentTextColor());
        assertEquals(history.getString(R.string.history_complete), field(received, R.id.state).getText().toString());
        // The row's date is expected in this pattern, formatted from the entry's millisecond
        // timestamp in the default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1700003600000L)),
                field(received, R.id.date).getText().toString());

        View sent = list.getAdapter().getView(1, null, list);
        // The second row is the send of 10, with the send text and color.
        assertEquals("10.00000000", field(sent, R.id.balance).getText().toString());
        assertEquals(history.getString(R.string.history_send), field(sent, R.id.action).getText().toString());
        assertEquals(history.getColor(R.color.history_send), field(sent, R.id.action).getCurrentTextColor());
    }

    @Test
    public void anErrorPageIsShownAsNoConnection() {
        loggedIn("alice");
        service.failing.add("/main_api");
        HistoryActivity history = launch(HistoryActivity.class);
        assertEquals(history.getString(R.string.not_connected_to_the_Internet), dialogText());
        assertNull(((ListView) history.findViewById(R.id.history_listview)).getAdapter());
    }
}
