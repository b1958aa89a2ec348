/*
 * Grid adapter for diary entries, used both for the user's own diaries and, when isMoreDiary is
 * set, for extra diaries that can be added. Each cell's ViewHolder binds an entry's title and
 * image. It decides which of the status and clock icons to show from the delete-mode flag, the
 * mode and the cell's position. Taps on the status icon go to the IconOnclickListener with the
 * cell's last bound position and entry.
 */
package com.rennotia.healthcenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennotia.healthcenter.R;
import com.rennotia.healthcenter.net.bean.CustomLogger;

import java.util.ArrayList;

/**
 * 日记的gridview适配器
 */
public class NewDiaryGridViewAdapter extends BaseAdapter {
	private ArrayList<CustomLogger> mLoggers = null;
	private Context mContext = null;
	private IconOnclickListener iconOnclickListener;
	/**
	 * Edit mode: when true the status icon shows and the clock hides. It is changed through
	 * setIsShowDelete, which redraws the grid.
	 */
	private boolean isShowDelete;
	/**
     * 是否是添加自定义的日记
     */
	private boolean isMoreDiary;

	public NewDiaryGridViewAdapter(Context context, ArrayList<CustomLogger> mLoggers,IconOnclickListener iconOnclickListener,boolean isMoreDiary) {
		this.mLoggers = mLoggers;
		this.mContext = context;
		this.iconOnclickListener = iconOnclickListener;
		this.isMoreDiary = isMoreDiary;
	}

	public boolean getIsShowDelete(){
	    return isShowDelete;
	}
	
	/**
	 * Only swaps the list reference; the grid redraws after notifyDataSetChanged is called.
	 */
	public void setLoggersData(ArrayList<CustomLogger> mLoggers){
	    this.mLoggers = mLoggers;
	}
	
    public void setIsShowDelete(boolean isShowDelete){
        this.isShowDelete = isShowDelete;
        notifyDataSetChanged();
    }

	@Override
	public int getCount() {
		return mLoggers == null ? 0 : mLoggers.size();
	}

	@Override
    public CustomLogger getItem(int position) {
        return mLoggers.get(position);
    }

	public long getItemId(int id) {
		return id;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
	    ViewHolder viewHolder = null; 
        if (convertView == null) {  
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_logger, null);  
            viewHolder = new ViewHolder(convertView);  
            convertView.setTag(viewHolder);  
        } else {  
            viewHolder = (ViewHolder) convertView.getTag();  
        }  
        viewHolder.setItem(getItem(position));
        viewHolder.updateView(position);
         
        return convertView;
	}

	class ViewHolder implements View.OnClickListener{
		private View rootView;
		public  TextView title;
		public  ImageView image;
		public  ImageView status_icon, clock_icon;
		/**
		 * Position and item come from the last setItem and updateView calls and are read by
		 * onClick. getView sets both on every bind, so recycled cells report their current entry.
		 */
		private int position;
		private CustomLogger item;
		public LinearLayout ll_item;

		public ViewHolder(View v){
			this.rootView = v;
			initView(this.rootView);
		}

		public CustomLogger getItem() {
			return item;
		}

		public void setItem(CustomLogger item) {
			this.item = item;
		}

		public void initView(View v){
			ll_item = (LinearLayout) v.findViewById(R.id.ll_item);
			title = (TextView) v.findViewById(R.id.title);
			image = (ImageView) v.findViewById(R.id.image);
			status_icon = (ImageView) v.findViewById(R.id.status_icon);
			// The holder itself is the click listener, so the holder kept in the view's tag
			// answers the tap.
			status_icon.setOnClickListener(this);
			clock_icon = (ImageView) v.findViewById(R.id.clock_icon);
		}

		public void updateView(final int position) {
			this.position = position;
			title.setText(item.getTitleId());
			image.setImageResource(item.getImageId());
            /**
             * 根据是否编辑状态来设置删除按钮的显示与消失
             */
            status_icon.setVisibility(isShowDelete ? View.VISIBLE:View.GONE);
            clock_icon.setVisibility(isShowDelete? View.GONE:View.VISIBLE);
            // In user-diary mode further rules override edit mode; for example, with 4 cells the
            // cell at position 3 hides both icons even while deleting.
            if (!isMoreDiary){
                if (!mLoggers.get(position).isShowClock()){
                    clock_icon.setVisibility(View.GONE);
                }
                // 最后一项不显示状态与闹钟图标
                if (position == getCount() - 1){
                    status_icon.setVisibility(View.GONE);
                    clock_icon.setVisibility(View.GONE);
                }
                // 用户日记显示删除按钮
                status_icon.setImageResource(R.drawable.logger_delete_icon);
            }else {
                // 更多日记是添加按钮
                status_icon.setImageResource(R.drawable.logger_add_icon);
                clock_icon.setVisibility(View.GONE);
            }
		}

		@Override
		public void onClick(View v) {
			// Ignores taps when no listener was given or the cell was never bound.
			if (iconOnclickListener != null && item != null) {
				iconOnclickListener.iconOnClick(v, position, item);
			}
		}
	}

	public interface IconOnclickListener {
	    /**
	     * 点击日记的状态图标
	     * @param view
	     * @param position
	     * @param item
	     */
	    public void iconOnClick(View view, int position, CustomLogger item);
	}
}
