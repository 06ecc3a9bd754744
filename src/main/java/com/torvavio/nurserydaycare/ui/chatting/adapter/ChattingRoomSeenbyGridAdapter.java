/*
 * Feeds a RecyclerView grid of circular avatar images for message status entries, one cell per
 * MessageStatusViewModel in the given list. Cells are inflated from row_readby and bound by
 * loading each entry's image string through UtilityGeneral. A tap on a cell forwards its current
 * adapter position to the optional ItemClickListener set through setClickListener.
 */
package com.torvavio.nurserydaycare.ui.chatting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torvavio.nurserydaycare.R;
import com.torvavio.nurserydaycare.ui.chatting.model.MessageStatusViewModel;
import com.torvavio.nurserydaycare.ui.chatting.utility.UtilityGeneral;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ChattingRoomSeenbyGridAdapter extends RecyclerView.Adapter<ChattingRoomSeenbyGridAdapter.ViewHolder> {
	/**
	 * Public and held by reference, so changes made to this list from outside show in the grid
	 * only after the usual notify calls.
	 */
	public List<MessageStatusViewModel> readBy;
	private LayoutInflater mInflater;
	private ItemClickListener mClickListener;
	private Context context;
	private boolean showStatus;


	// data is passed into the constructor
	public ChattingRoomSeenbyGridAdapter(Context context,
	                                     List<MessageStatusViewModel> data,
	                                     boolean showStatusMsg) {
		this.mInflater = LayoutInflater.from(context);
		this.readBy = data;
		this.context = context;
		this.showStatus = showStatusMsg;

	}

	// inflates the cell layout from xml when needed
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.row_readby, parent, false);
		return new ViewHolder(view);
	}

	// loads the member image into each cell
	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		// getImage() is trimmed before loading, so " a.png " becomes
		// "a.png", and an entry whose image is null throws here.
		UtilityGeneral.getInstance(this.context)
		              .imagLoader(holder.meetingMemberIV, readBy.get(position).getImage()
		                                                         .trim());
	}

	// total number of cells
	@Override
	public int getItemCount() {
		return readBy.size();
	}

	/**
	 * Takes an adapter position, the same kind of value onItemClick delivers, and throws for an
	 * index outside the list.
	 */
	public MessageStatusViewModel getItem(int position) {
		return readBy.get(position);
	}

	// stores and recycles views as they are scrolled off screen
	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public CircleImageView meetingMemberIV;

		public ViewHolder(View itemView) {
			super(itemView);
			this.meetingMemberIV = (CircleImageView) itemView.findViewById(R.id.meetingMemberIV);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			// The position is read at click time, so it reflects the list as it is now; with no
			// listener set the click is dropped.
			if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
		}
	}

	// allows clicks events to be caught
	public void setClickListener(ItemClickListener itemClickListener) {
		this.mClickListener = itemClickListener;
	}

	// implemented by callers to respond to click events
	public interface ItemClickListener {
		void onItemClick(View view, int position);
	}

}
