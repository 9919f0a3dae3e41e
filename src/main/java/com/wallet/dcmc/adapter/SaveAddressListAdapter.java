/*
 * Adapter that shows one row per AddressBook entry: its name, address and creation date as stored.
 * It takes an untyped list and casts each element in getView, so the list must hold only
 * AddressBook objects. A row is inflated only when no recycled view is passed in.
 */
package com.wallet.dcmc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wallet.dcmc.R;
import com.wallet.dcmc.domain.AddressBook;

import java.util.List;

public class SaveAddressListAdapter extends BaseAdapter {
    Context context;
    public SaveAddressListAdapter ( Context context, int layout, List data ) {
        this.context = context;
        this.inflater = ( LayoutInflater ) context.getSystemService ( Context.LAYOUT_INFLATER_SERVICE );
        this.data = data;
        this.layout = layout;
    }

    private static class ViewHolder {
    }

    private LayoutInflater inflater;  //Layout을  Java 객체화 시켜주는 역할을 합니다.
    /**
     * Held by reference, so changes to the caller's list appear after the list view refreshes.
     */
    private List data; //우리가 보여주고자 하는 항목을 가진 리스트(배열)입니다.
    private int layout; //한 항목의 레이아웃 모습을 결정하기 위해 사용됩니다.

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
        // Ids are list positions, not values tied to a particular address.
        return position;
    }

    @Override
    public View getView ( int position, View convertView, ViewGroup parent ) {

        if ( convertView == null )
            convertView = inflater.inflate ( layout, parent, false );

        TextView name = convertView.findViewById ( R.id.address_name );
        TextView address = convertView.findViewById ( R.id.address_text );
        TextView date = convertView.findViewById ( R.id.date );

        // Any element that is not an AddressBook throws ClassCastException here.
        AddressBook book = ( AddressBook ) data.get ( position );

        name.setText ( book.getName () );
        address.setText ( book.getAddress () );
        date.setText ( book.getCreateDate () );

        return convertView;
    }
}
