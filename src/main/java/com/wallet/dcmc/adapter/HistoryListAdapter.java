/*
 * Adapter that fills one list row per CoinHistory entry. It turns the entry's category code into a
 * send, receive or move label, derives a completion state from the confirmation count, and shows
 * the amount string and the formatted time. A row is inflated only when no recycled view is passed
 * in, and the four text views are looked up again on every getView call. The id read from
 * SharedPrefManager in the constructor appears only in the debug log line.
 */
package com.wallet.dcmc.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wallet.dcmc.R;
import com.wallet.dcmc.common.SharedPrefManager;
import com.wallet.dcmc.domain.CoinHistory;
import com.wallet.dcmc.util.MathUtils;
import com.wallet.dcmc.util.Ti2Log;

import java.util.List;

public class HistoryListAdapter extends BaseAdapter {

    static String TAG = HistoryListAdapter.class.getSimpleName ();
    String mUniqId;
    public HistoryListAdapter ( Context context, int layout, List< CoinHistory > data ) {
        mResource = context.getResources ();
        this.inflater = ( LayoutInflater ) context.getSystemService ( Context.LAYOUT_INFLATER_SERVICE );
        this.data = data;
        this.layout = layout;

        // The returned manager is not kept; the static getId on the next line supplies mUniqId.
        SharedPrefManager.getInstance ( context );
        mUniqId = SharedPrefManager.getId ( "dcmc" );

    }

    private static class ViewHolder {
    }

    private final Resources mResource;
    private LayoutInflater inflater;  //Layout을  Java 객체화 시켜주는 역할을 합니다.
    private List< CoinHistory > data; //우리가 보여주고자 하는 항목을 가진 리스트(배열)입니다.
    private int layout; //한 항목의 레이아웃 모습을 결정하기 위해 사용됩니다.
    private String coinNm;
    // 데이터 개수 리턴
    @Override
    public int getCount () {
        return data.size ();
    }

    // 아이템 객체 리턴
    @Override
    public Object getItem ( int position ) {
        return data.get ( position );
    }

    // 아이템 position 리턴
    @Override
    public long getItemId ( int position ) {
        // Ids are positions, so they do not follow an entry if the list is reordered or changed.
        return position;
    }

    @Override
    public View getView ( int position, View convertView, ViewGroup parent ) {
        // attachToRoot is false so that the list view, not the inflater, adds the row to the
        // parent.
        if ( convertView == null )
            convertView = inflater.inflate ( layout, parent, false );

        TextView balance = convertView.findViewById ( R.id.balance );
        TextView action = convertView.findViewById ( R.id.action );
        TextView state = convertView.findViewById ( R.id.state );
        TextView date = convertView.findViewById ( R.id.date );

        CoinHistory history = data.get ( position );
        Ti2Log.i( TAG, "cat:" + history.getCategory ()
                +", idx:" + position
                +", amount:" + history.getAmount ()
                +"account:" + history.getAccount () + ":" + mUniqId
                +", time:" + history.getTime () +":" + MathUtils.converteLongToDate ( history.getTime () ) );
        String cat = null;
        // Codes "3" and "4" both map to receive.
        if ( history.getCategory ().equals ( "1" ) ) {
            cat = "move";
        } else if ( history.getCategory ().equals ( "2" ) ) {
            cat = "send";
        } else if ( history.getCategory ().equals ( "3" ) ) {
            cat = "receive";
        }else if ( history.getCategory ().equals ( "4" ) ) {
            cat = "receive";
        }

        // For a category "2" entry with confirmations "2" the state shows processing, and with "3"
        // it shows complete. Confirmations must parse as an integer.
        if ( cat.matches ( "receive" ) || cat.matches ( "send" ) ) {
            // more than two confirmations counts as complete
            if ( Integer.parseInt ( history.getConfirmations () ) > 2 ) {
                state.setText ( mResource.getString ( R.string.history_complete ) );
            } else {
                state.setText ( mResource.getString ( R.string.history_processing ) );
            }
        } else if ( cat.matches ( "move" ) ) {
            state.setText ( mResource.getString ( R.string.history_complete ) );
        }
        // Move rows use the send label and colour; only receive rows use the receive ones.
        if ( cat.matches ( "send" ) || cat.matches ( "move" ) ) {
            action.setText ( mResource.getString ( R.string.history_send ) );
            action.setTextColor ( mResource.getColor ( R.color.history_send ) );
        } else {
            action.setText ( mResource.getString ( R.string.history_receive ) );
            action.setTextColor ( mResource.getColor ( R.color.history_receive ) );
        }
        state.setTextColor ( mResource.getColor ( R.color.history_state ) );
        Double.parseDouble ( history.getAmount () );

        // The amount is shown as the stored string, without number formatting.
        balance.setText ( history.getAmount () );
        balance.setTextColor ( mResource.getColor ( R.color.history_balance ) );
        date.setText ( MathUtils.converteLongToDate ( history.getTime () ) );
        date.setTextColor ( 0xffffffff );

        return convertView;
    }
}
