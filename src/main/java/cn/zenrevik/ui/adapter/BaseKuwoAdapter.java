/*
 * Base for these list adapters. Each bind tags the row view with its position and hooks one shared
 * click listener, which reads the tag back and reports the position to the registered
 * OnItemClickListener. Subclasses must call the typed onBindViewHolder through super to get this
 * reporting.
 */
package cn.zenrevik.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseKuwoAdapter extends RecyclerView.Adapter {
	
	OnItemClickListener		onItemClickListener;
	protected View.OnClickListener _onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (onItemClickListener != null) {
				int postion = -1;
				try {
					// A missing tag becomes the text "null", fails to parse and leaves -1, so no
					// callback fires.
					postion = Integer.parseInt(v.getTag() + "");
				} catch (NumberFormatException e) {}
				if (postion >= 0) {
					onItemClickListener.onItemClick(BaseKuwoAdapter.this, postion);
				}
			}
		}
	};
	
	@Override
	public int getItemCount() {
		// Zero rows unless a subclass overrides this.
		return 0;
	}
	
	public abstract Object getItem(int position);
	
	public void onBindViewHolder(BaseKuwoViewHolder holder, int position) {
		holder.itemView.setTag(position);
		holder.itemView.setOnClickListener(_onClickListener);
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		onBindViewHolder((BaseKuwoViewHolder)viewHolder, position);
	}
	
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * A tap on a row, by its position.
	 */
	public interface OnItemClickListener {
		void onItemClick(BaseKuwoAdapter adapter, int position);
	}

	/**
	 * The holder every row of these adapters uses; subclasses look up their views.
	 */
	public static class BaseKuwoViewHolder extends RecyclerView.ViewHolder {
		public BaseKuwoViewHolder(View itemView) {
			super(itemView);
		}
	}
}
