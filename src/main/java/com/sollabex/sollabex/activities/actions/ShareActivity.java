/*
 * Resolves every activity that accepts a plain-text ACTION_SEND and shows each as a recycled
 * ShareItemView row. A tap builds the same send intent again and pins it to the tapped row's
 * package and class. It then copies the subject and text extras this screen was started with,
 * starts that activity and closes this screen.
 */
package com.sollabex.sollabex.activities.actions;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sollabex.sollabex.activities.base.TopbarActivity;
import com.sollabex.sollabex.views.share.ShareItemView;

import java.util.List;

/**
 * Lists the apps that take shared text. A tap hands this screen's subject and text to the chosen
 * app.
 */
public class ShareActivity extends TopbarActivity implements AdapterView.OnItemClickListener {

	@Override
	protected void onInitialize(Bundle savedInstanceState) {
		super.onInitialize(savedInstanceState);
		setTitle("Share");

		List<ResolveInfo> targets = getPackageManager().queryIntentActivities(sendIntent(), 0);
		ListView listView = new ListView(this);
		listView.setDividerHeight(0);
		// Resource id 0 is never inflated because getView is overridden; the adapter only supplies
		// the ResolveInfo items.
		listView.setAdapter(new ArrayAdapter<ResolveInfo>(this, 0, targets) {
			@Override
			public View getView(int position, View v, ViewGroup parent) {
				if (v == null) {
					v = new ShareItemView(parent.getContext());
				}
				((ShareItemView) v).setResolveInfo(getItem(position));
				return v;
			}
		});
		listView.setOnItemClickListener(this);
		setPrimaryView(listView);
	}

	private Intent sendIntent() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		return intent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast holds because getView only ever returns ShareItemView rows.
		ActivityInfo activity = ((ShareItemView) view).getResolveInfo().activityInfo;
		Intent intent = sendIntent();
		intent.setClassName(activity.packageName, activity.name);
		// An absent extra is read as null and forwarded as null.
		intent.putExtra(Intent.EXTRA_SUBJECT, getIntent().getStringExtra(Intent.EXTRA_SUBJECT));
		intent.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra(Intent.EXTRA_TEXT));
		startActivity(intent);
		finish();
	}
}
