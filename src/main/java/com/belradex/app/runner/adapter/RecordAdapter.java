/*
 * Feeds an expandable list with records grouped under date titles: groups holds the titles in
 * display order, and children maps each title to that date's records. Each child lookup goes from
 * a group position to a title in groups, then through children to the record. A missing title or
 * an empty or missing list yields null or zero instead. Child rows show a record's end time and
 * duration, group rows show the title with an arrow that follows expansion, and delete removes a
 * record from the shared map's list.
 */
package com.belradex.app.runner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belradex.app.runner.R;
import com.belradex.app.runner.bean.RecordBean;
import com.belradex.app.runner.util.Applications;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class RecordAdapter extends BaseExpandableListAdapter{
	/**
	 * group titles (dates)
	 */
    List<String> groups; 
    /**
     * 表头下的子项 Map<String date, <List<RecordBean>>
     */
    Map<String, List<RecordBean>> children; 
    private LayoutInflater inflater;  
    private Context context; 
    public RecordAdapter(Context context, List<String> groups,  
            Map<String, List<RecordBean>> children) {  
        this.context = context;  
        this.groups = groups;  
        this.children = children;  
        // The inflater is built once from the context and reused for every row.
        inflater = LayoutInflater.from(context);  
    }  
	@Override
	public Object getChild(int groupPosition, int childPosition) {  
		// groups.get throws IndexOutOfBoundsException for a position outside the list, so callers
		// must pass a valid group position.
		String dateTitle = groups.get(groupPosition);  
		if(dateTitle != null) {
	        List<RecordBean> groupChildren = children.get(dateTitle);  
	        // An empty list is treated like a missing one, so no get is tried on it.
	        if(groupChildren != null && groupChildren.size() != 0){
	        	return groupChildren.get(childPosition);  
	        }
		}
        return null;  
    }

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		RecordBean rb = (RecordBean) getChild(groupPosition, childPosition);
        // A missing record gives id 0, so 0 can mean either a record with that id or no record.
        return rb != null ? rb.getId() : 0;  
	}

	private static class ViewHolder {  
        public TextView date;  
    } 
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		String dateTitle = groups.get(groupPosition);  
        if(dateTitle == null){  
            return null;  
        }  
        List<RecordBean> groupChildren = children.get(dateTitle);  
        if(groupChildren == null || groupChildren.size() == 0){  
            return null;  
        }  
        RecordBean child = groupChildren.get(childPosition);  
        if(child == null){  
            return null;  
        }  
        ViewHolder vh;  
        // Views are inflated only when the list has none to recycle; a recycled row already
        // carries its ViewHolder as its tag.
        if (convertView == null) {  
            // 通过inflater获得布局  
            convertView = inflater.inflate(R.layout.record_item, null);  
            vh = new ViewHolder();
            vh.date = (TextView) convertView.findViewById(R.id.date);  
  
            convertView.setTag(vh);  
        } else {  
            vh = (ViewHolder) convertView.getTag();  
        }  
        // Duration is end minus start in milliseconds; for example, start 0 and end 125000 gives
        // 125000 / 1000 / 60 = 2 minutes and 125000 / 1000 % 60 = 5 seconds.
        long mins = (child.getEnd() - child.getStart()) / 1000 / 60;
        long seconds = (child.getEnd() - child.getStart()) / 1000 % 60;
        // Zero parts are left out, so a duration under one second shows only the end time.
        String min_text = mins == 0 ? "" : ( mins + context.getString(R.string.minute_text));
        String sec_text = seconds == 0 ? "" : ( seconds + context.getString(R.string.second_text));
        // The text is the end time as HH:mm:ss, four spaces, then for the example "2" plus
        // minute_text and "5" plus second_text.
        vh.date.setText(Applications.formatDate(new Date(child.getEnd()), "HH:mm:ss") + "    " + min_text + sec_text);  
        return convertView;  
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		String dateTitle = groups.get(groupPosition);  
        if(dateTitle != null) {
    		List<RecordBean> groupChildren = children.get(dateTitle);
    		return (groupChildren != null && groupChildren.size() != 0) ? groupChildren.size() : 0;
        }  
        return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);  
	}

	@Override
	public int getGroupCount() {
		// A null groups list counts as no groups.
		return groups == null ? 0 : groups.size();  
	}

	@Override
	public long getGroupId(int groupPosition) {
		// The position itself is the id, so ids follow order rather than content.
		return groupPosition;  
	}

	private static class GroupViewHolder {  
        public TextView date;  
    } 
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String groupName = groups.get(groupPosition); 
		if(groupName == null) {
			return null;
		}
        // 通过inflater获得布局  
        View view = inflater.inflate(R.layout.record_group, null);  
        TextView groupView = (TextView) view.findViewById(R.id.date);  
        groupView.setText(groupName);  
        ImageView iv = (ImageView) view.findViewById(R.id.iv_group_icon);
        // The arrow image tracks whether the group is open: arrow_down when expanded, arrow when
        // collapsed.
        if (isExpanded) {  
            iv.setImageResource(R.drawable.arrow_down);  
        } else {  
            iv.setImageResource(R.drawable.arrow);  
        }  
        return view;  
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}  @Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {  
	    return true;  
	}  
	
	/**
	 * The record is removed from the list held inside children, so anyone else holding that map
	 * sees the change. A missing or empty list leaves everything as it was.
	 */
	public void delete(int groupPosition, int childPosition) {
		String dateTitle = groups.get(groupPosition);  
        List<RecordBean> groupChildren = children.get(dateTitle);  
        if(groupChildren == null || groupChildren.size() == 0){  
			return;
		}
        // List.remove(int) shifts later records down one position, so child positions after it
        // change.
        groupChildren.remove(childPosition);
        notifyDataSetChanged();
	}

}
