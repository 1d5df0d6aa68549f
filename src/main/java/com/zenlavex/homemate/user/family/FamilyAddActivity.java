/*
 * Lets the user create a family by name: a confirm click sends the text from one input field to
 * FamilyApi.addFamily while a dialog is shown. onCreate binds the views and initData registers the
 * activity as the button's click listener, so taps reach onClick, which routes to addFamily. The
 * asynchronous result callback closes the dialog, shows a success or failure toast, and closes the
 * screen only when the creation succeeded.
 */
package com.zenlavex.homemate.user.family;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.FamilyApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.EditTextWithCompound;
import com.zenlavex.homemate.view.custom.NavigationBar;

public class FamilyAddActivity extends BaseActivity {
	private Button familyAddBtn;
	private ImageView familyIcon;
	private EditTextWithCompound familyName;
	private NavigationBar bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_add);
		familyAddBtn=(Button) findViewById(R.id.familyAddBtn);
		familyIcon=(ImageView) findViewById(R.id.familyIcon);
		familyName=(EditTextWithCompound) findViewById(R.id.familyName);
		bar = (NavigationBar) findViewById(R.id.bar);
		initData();
	}
	
	private void initData() {
		// Limits the name input to 32 through the custom field's own setMaxLength.
		familyName.setMaxLength(32);
		// The activity is the listener itself, so onClick must filter by view id.
		familyAddBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.familyAddBtn) {
			addFamily();
		}
	}
	
	private void addFamily(){
		String familyNameStr = familyName.getText().toString();
		// TextUtils.isEmpty only rejects null or zero length, so a name of only spaces is still
		// sent.
		if(!TextUtils.isEmpty(familyNameStr)){
			showDialog();
			FamilyApi.addFamily(familyNameStr, new BaseResultListener() {
				
				@Override
				public void onResultReturn(BaseEvent event) {
					// Dismissed before the success check so the dialog closes on both outcomes.
					dismissDialog();
					if(event.isSuccess()){
						ToastUtil.showToast(R.string.common_create_success);
						// Only on success is the screen closed, so after a failure the typed name
						// stays for a retry.
						finish();
					}else{
						ToastUtil.showToast(R.string.common_create_fail);
					}
				}
			});
		}else{
			ToastUtil.showToast(R.string.family_name_input);
		}
	}


}
