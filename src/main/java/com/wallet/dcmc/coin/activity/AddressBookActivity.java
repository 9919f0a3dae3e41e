/*
 * Shows the saved address book as a list and lets the user add an entry from a name field and an
 * address field, pick an entry to hand back to the caller, or long-press an entry to delete it
 * after confirming. Every add or delete goes through DBHandler and is followed by a full re-read
 * with select(), after which a new SaveAddressListAdapter replaces the old one on the ListView. An
 * address passed in the starting intent under "coinAddress" pre-fills the address field. Picking
 * an entry ends the activity with code 20 and the address under "RESULT_STRING", while the toolbar
 * arrow ends it with code 19.
 */
package com.wallet.dcmc.coin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wallet.dcmc.R;
import com.wallet.dcmc.adapter.SaveAddressListAdapter;
import com.wallet.dcmc.db.DBHandler;
import com.wallet.dcmc.dialog.CustomOneBtnDialog;
import com.wallet.dcmc.dialog.CustomTwoBtnDialog;
import com.wallet.dcmc.domain.AddressBook;
import com.wallet.dcmc.util.DeviceUtils;
import com.wallet.dcmc.util.LocaleHelper;
import com.wallet.dcmc.util.Ti2Log;

import java.util.List;

public class AddressBookActivity extends AppCompatActivity {

    private static final String TAG = AddressBookActivity.class.getSimpleName();
    @BindView(R.id.progress_loader)
    ProgressBar bar;
    /**
     * These private constants, 19 and 20, hide Activity.RESULT_CANCELED and RESULT_OK inside this
     * class, so the caller receives these numbers and not the platform's values.
     */
    private static final int RESULT_CANCELED = 19;
    private static final int RESULT_OK = 20;
    /**
     * Holds the starting intent until an item is picked, when it is replaced by the result intent;
     * the toolbar listener returns whatever this field holds at the moment of the click.
     */
    public Intent intent;
    ListView listview;
    SaveAddressListAdapter adapter;
    List<AddressBook> addressBooks;
    /**
     * Id of the row chosen by the last long press, reset to 0 after a successful delete; only the
     * confirm dialog's right button reads it.
     */
    int deleteId = 0;
    @BindView(R.id.coinWalletAddress)
    public EditText coinWalletAddress;
    @BindView(R.id.name)
    public EditText name;
    public String coinAddress;
    private CustomOneBtnDialog mCustomOneDialog;
    private CustomTwoBtnDialog mCustomDialog;

    private DBHandler dbHandler;
    @BindView(R.id.my_toolbar)
    Toolbar toolbar;

    /**
     * Asks the input method service to close the soft keyboard of the window that holds the given
     * field; flag 0 adds no extra hide conditions.
     */
    private void hideKeyBoard(EditText editText) {
        InputMethodManager imm  = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context in one set to the language LocaleHelper reports, so resources
        // loaded by this activity follow the app's chosen language.
        super.attachBaseContext(LocaleHelper.updateBaseContextLocale(newBase, LocaleHelper.attachBaseContext(newBase).getLanguage()));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Ti2Log.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book);
        // Must run before bar, toolbar, name or coinWalletAddress are used, since they stay null
        // until bound to the layout set just above.
        ButterKnife.bind(this);
        intent = getIntent();
        bar.setVisibility(View.GONE);

        // getNavigationIcon returns null when the toolbar has no icon, so the tint call depends on
        // the layout supplying one.
        Drawable d = toolbar.getNavigationIcon();
        d.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED, intent);
                finish();
                overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
            }
        });

        dbHandler = new DBHandler(this);
        // A missing extra gives null, which TextView.setText shows as an empty field.
        coinAddress = intent.getStringExtra("coinAddress");
        coinWalletAddress.setText(coinAddress);

        addressBooks = dbHandler.select();
        for(AddressBook addressBook:addressBooks) {
            Ti2Log.e(TAG, "here:" + addressBook);
        }

        listview = findViewById(R.id.address_book_listview);

        adapter = new SaveAddressListAdapter(this, R.layout.save_address_listview, addressBooks);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int selectPosition, long l) {
                // Reads from the adapter field at click time, so after an add or delete has
                // swapped the adapter the position refers to the latest list.
                AddressBook addressBook = (AddressBook) adapter.getItem(selectPosition);
                intent = new Intent(getApplicationContext(), SendActivity.class);
                // setResult only delivers this intent to the caller; SendActivity is not started
                // here.
                intent.putExtra("RESULT_STRING", addressBook.getAddress());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int selectPosition, long l) {
                AddressBook addressBook = (AddressBook) adapter.getItem(selectPosition);
                Ti2Log.i(TAG,"onItemClick:"+addressBook.getId());
                deleteId = addressBook.getId();

                // The left button only closes the dialog; the right one deletes the row saved in
                // deleteId.
                mCustomDialog = new CustomTwoBtnDialog(AddressBookActivity.this, getString(R.string.confirm_delete), leftListener, rightListener);
                mCustomDialog.show();

                // Returning true marks the long press as handled, so the item click listener does
                // not also fire.
                return true;
            }
        });





    }

    private View.OnClickListener leftListener = new View.OnClickListener() {
        public void onClick(View v) {
            // dismiss
            mCustomDialog.dismiss();
        }
    };

    private View.OnClickListener oneBtnListener = new View.OnClickListener() {
        public void onClick(View v) {
            // dismiss
            mCustomOneDialog.dismiss();

        }
    };

    private View.OnClickListener rightListener = new View.OnClickListener() {
        public void onClick(View v) {
            // When nothing is deleted, the list and deleteId stay as they were and the dialog
            // just closes.
            int num = dbHandler.delete(deleteId);
            // delete returns the number of removed rows; only a positive count reloads the list.
            if(num>0){
                deleteId = 0;
                // The list is re-read and wrapped in a new adapter rather than refilled, so the
                // adapter field and the ListView always point at the same new list.
                addressBooks.clear();
                addressBooks = dbHandler.select();
                adapter = new SaveAddressListAdapter(AddressBookActivity.this, R.layout.save_address_listview, addressBooks);
                listview.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
            mCustomDialog.dismiss();



        }
    };

    @OnClick(R.id.submit)
    public void onViewClicked(View view) {
        // matches("") is true only for an empty string, so a name of only spaces passes; with both
        // fields empty, only the name dialog appears because the name is checked first.
        if (name.getText().toString().matches("")) {
            mCustomOneDialog = new CustomOneBtnDialog(AddressBookActivity.this, getString(R.string.required_wallet_target_name), oneBtnListener);
            mCustomOneDialog.show();
        } else if (coinWalletAddress.getText().toString().matches("")) {
            mCustomOneDialog = new CustomOneBtnDialog(AddressBookActivity.this, getString(R.string.required_wallet_address), oneBtnListener);
            mCustomOneDialog.show();
        } else{
            AddressBook addressBook= new AddressBook();
            addressBook.setName(name.getText().toString());
            addressBook.setAddress(coinWalletAddress.getText().toString());
            addressBook.setCreateDate(DeviceUtils.getCurrentDate());
            boolean result = dbHandler.insertAddressBookDevice(addressBook);
            // When the insert fails the list stays as it was, yet the fields below are still
            // cleared.
            if(result){
                // Called from a click handler, which already runs on the UI thread, so
                // runOnUiThread runs the block at once.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        addressBooks.clear();
                        addressBooks = dbHandler.select();
                        adapter = new SaveAddressListAdapter(AddressBookActivity.this, R.layout.save_address_listview, addressBooks);
                        listview.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                });

            }
            name.setText("");
            coinWalletAddress.setText("");

            // Both fields are passed because either may own the keyboard at this point.
            hideKeyBoard(name);
            hideKeyBoard(coinWalletAddress);
        }
    }
}
