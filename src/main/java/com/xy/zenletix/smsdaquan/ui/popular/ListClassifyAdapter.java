/*
 * Lists categories as text rows, each showing one category's name. Rows are inflated by name
 * through SkinResourceManager, with a ViewHolder cached in each row's tag. A null or empty list
 * gives a count of 0 and null items, and getView leaves a row unbound when its item is null.
 */
package com.xy.zenletix.smsdaquan.ui.popular;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xy.zenletix.smsdaquan.model.SmsFenLei;
import com.xy.zenletix.smsdaquan.skin.SkinResourceManager;

import java.util.List;

/**
 * 类型适配器文件：ListClassifyAdapter.java
 */
public class ListClassifyAdapter extends BaseAdapter {
	/**
	 * The list is held by reference and may be null.
	 */
	private List<SmsFenLei> smsFenLeiList;
    private Context context;
    
    
    public ListClassifyAdapter(Context context,List<SmsFenLei> smsFenLeiList) {
    	this.context = context;
    	this.smsFenLeiList = smsFenLeiList;
    }
    
    
    @Override
    public int getCount() {
        // A null or empty list counts as 0 rows.
        return smsFenLeiList != null && smsFenLeiList.isEmpty() == false ? smsFenLeiList.size() : 0;
    }

    @Override
    public SmsFenLei getItem(int position) {
    	// Only the list itself is checked for null or empty; the position is passed straight to
    	// get.
    	return smsFenLeiList != null && smsFenLeiList.isEmpty() == false ? smsFenLeiList.get(position) : null;
    }
    
    @Override
    public long getItemId(int position) {
        // Every row has ID 0, so IDs do not tell rows apart.
        return 0;
    }
    public class ViewHolder {
		TextView groupTextView;
		public void setInfo(SmsFenLei group) {
			groupTextView.setText(group.getFenLeiName());
    	}
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = SkinResourceManager.createViewFromResource(context,
					"classify_item", parent, false);
			viewHolder.groupTextView = (TextView) convertView
					.findViewById(SkinResourceManager.getIdentifier(context,
							"group_text", "id"));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
	    SmsFenLei group = getItem(position);
	    // For a null item the row is returned unbound, so a recycled row keeps its earlier text.
	    if(group != null){
	    	viewHolder.setInfo(group);
	    }
		return convertView;
    
    }
}
