/*
 * Supplies the rows of the saved-account popup by reading the login view's accountList through its
 * owner on every call, so it always reflects whatever list the owner currently holds. Each row
 * shows a username and its last game, has a delete area bound to a DeleteClickListener for that
 * row's position, and shows a marker when its username equals the account field's text.
 */
package com.privoto.def.sdk.code.login;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lb.sdk.utils.MResource;
import com.privoto.def.sdk.code.model.AccountInfo;

/**
 * 用户列表的数据Adapter
 * 
 */
final class AccountListAdapter extends BaseAdapter {
	private RelativeLayout deleteLayout;
	AccountLoginView owner;

	AccountListAdapter(final AccountLoginView owner) {
		this.owner = owner;
	}

	/**
	 * A null list and an empty list both report zero rows, so the popup's list view renders
	 * nothing rather than failing.
	 */
	public final int getCount() {
		return owner.accountList != null
				&& !owner.accountList.isEmpty() ? owner.accountList.size()
				: 0;
	}

	public final Object getItem(final int position) {
		return owner.accountList != null
				&& !owner.accountList.isEmpty() ? owner.accountList
				.get(position) : null;
	}

	public final long getItemId(final int position) {
		return owner.accountList != null
				&& !owner.accountList.isEmpty() ? position : 0;
	}

	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		// A recycled row still carries the previous position's state, so every child below is
		// reset, including the marker visibility and the delete listener.
		View view = convertView;
		if (view == null) {
			view = owner.inflater
					.inflate(MResource.getIdByName(AccountLoginView.activity, "layout", "default_lb_user_list_item"),
							null);
		}
		TextView usernameText = (TextView) view.findViewById(MResource
				.getIdByName(AccountLoginView.activity, "id", "lb_username_tv"));
		TextView laterGameNameText = (TextView) view
				.findViewById(MResource.getIdByName(AccountLoginView.activity,
						"id", "lb_later_game_name_tv"));
		deleteLayout = (RelativeLayout) view.findViewById(MResource
				.getIdByName(AccountLoginView.activity, "id", "lb_delete_layout"));
		// A new listener is bound on each bind, so after a deletion and notifyDataSetChanged each
		// row's listener holds its new position.
		deleteLayout.setOnClickListener(new DeleteClickListener(this, position));
		usernameText.setText(((AccountInfo) owner.accountList
				.get(position)).getUsername());
		laterGameNameText.setText("最近登录："
				+ ((AccountInfo) owner.accountList
						.get(position)).getGameName());
		View textView = view.findViewById(MResource.getIdByName(
				AccountLoginView.activity, "id", "lb_select_circle_tv"));
		// For example, with "abc" in the account field, only the row whose username text is "abc"
		// shows the marker and every other row hides it.
		if (String.valueOf(usernameText.getText()).equals(
				String.valueOf(owner.accountEdit
						.getText()))) {
			textView.setVisibility(View.VISIBLE);
		} else {
			textView.setVisibility(View.INVISIBLE);
		}

		return view;
	}

}
