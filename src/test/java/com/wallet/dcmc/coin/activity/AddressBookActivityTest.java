/*
 * Exercises the address book as SendActivity opens it for a result. The test covers checks on new
 * entries, the list and its rows, deleting by long press, and picking an entry to return it. The
 * book is launched with the very intent SendActivity started. Its result is handed back to
 * SendActivity through receiveResult, which fills the send form.
 */
package com.wallet.dcmc.coin.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.wallet.dcmc.R;
import com.wallet.dcmc.WalletTestBase;
import com.wallet.dcmc.db.DBHandler;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class AddressBookActivityTest extends WalletTestBase {

    private static String row(ListView list, int position, int id) {
        // Builds a fresh row for the position through the adapter and reads one text view from it.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static void add(AddressBookActivity book, String name, String address) {
        type(book, R.id.name, name);
        type(book, R.id.coinWalletAddress, address);
        tap(book, R.id.submit);
    }

    @Test
    public void savedAddressesAreListedPickedAndDeleted() {
        loggedIn("alice");
        SendActivity send = launch(SendActivity.class);
        tap(send, R.id.addressBook);
        ShadowActivity.IntentForResult open = shadowOf(send).getNextStartedActivityForResult();
        AddressBookActivity book = launch(AddressBookActivity.class, open.intent);

        // The name is checked before the address, so an empty form reports the missing name first.
        add(book, "", "");
        assertEquals(book.getString(R.string.required_wallet_target_name), dialogText());
        tapDialog(R.id.btn_left);
        add(book, "Bob", "");
        assertEquals(book.getString(R.string.required_wallet_address), dialogText());
        tapDialog(R.id.btn_left);

        String bob = service.members.get("bob").addr, carol = service.members.get("carol").addr;
        add(book, "Bob", bob);
        add(book, "Carol", carol);
        ListView list = book.findViewById(R.id.address_book_listview);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Bob", row(list, 0, R.id.address_name));
        assertEquals(carol, row(list, 1, R.id.address_text));

        // A long press on the first row, Bob, asks for confirmation; the right button removes him
        // from both the list and the database.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        assertEquals(book.getString(R.string.confirm_delete), dialogText());
        tapDialog(R.id.btn_right);
        list = book.findViewById(R.id.address_book_listview);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, new DBHandler(app()).select().size());

        // After the delete Carol is at position 0; picking her returns result code 20 with her
        // address, which fills SendActivity's address field.
        list.performItemClick(null, 0, 0);
        assertEquals(20, shadowOf(book).getResultCode());
        shadowOf(send).receiveResult(open.intent, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        assertEquals(carol, text(send, R.id.coinWalletAddress));
    }
}
