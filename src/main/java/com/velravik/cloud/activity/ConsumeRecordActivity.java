package com.velravik.cloud.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velravik.cloud.R;
import com.velravik.cloud.activity.base.BaseActivity;
import com.velravik.cloud.ui.widget.VelravikCloudTitleBar;
import com.velravik.cloud.ui.widget.VelravikCloudTitleBar.OnTitleViewClickListener;
import com.velravik.cloud.ui.widget.VelravikCloudTitleBar.TitleBarView;
import com.velravik.cloud.utils.HandlerUtils;
import com.velravik.cloud.utils.ParseErrorCodeUtil;
import com.velravik.cloud.utils.ToastUtil;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.constant.PayState;
import com.velravik.video.sdk.cloud.storage.entity.UserOrderCloudInfo;
import com.velravik.video.sdk.cloud.storage.result.GetUserOrderCloudListResult;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.CalendarPickerView.SelectionMode;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ConsumeRecordActivity extends BaseActivity implements OnClickListener, PlatformResultHandler,
		OnTitleViewClickListener {

	private VelravikCloudTitleBar	mTitleBar;
	private TextView			mSelectedStartTimeTv, mSelectedEndTimeTv;
	private ImageView			mSelectedStartTimeBtn, mSelectedEndTimeBtn;
	private Button				mQueryBtn;
	private ListView			mRecordsListview;
	private RecordsAdapter		mRecrodsAdapter;
	private Activity 			context;

	/**
	 * Months here are 1-12, not Calendar's 0-11. Each year/month/day triple is kept in step with
	 * the matching millisecond value below it.
	 */
	private int					mStartYear, mStartMonth, mEndYear, mEndMonth, mStartDay, mEndDay;
	private long				mStartTime, mEndTime;
	/**
	 * Selects in formatDate whether the day stays at its own midnight (start) or moves to the next
	 * midnight (end).
	 */
	private final static int	DATE_TYPE_START	= 1;
	private final static int	DATE_TYPE_END	= 2;

	/**
	 * 消费记录列表.
	 */
	private ArrayList< UserOrderCloudInfo >		mOrderRecordsList	= new ArrayList< UserOrderCloudInfo >();

	/**
	 * 进行一些数据请求时候的提示对话框.
	 */
	private ProgressDialog		mWaitProgressDialog;
	/**
	 * Set as the list's empty view, so it is made visible when the adapter has no rows; making a
	 * ViewStub visible inflates its layout.
	 */
	private ViewStub			mEmptyViewStub;

	/**
	 * 无消费记录时的提示文本.
	 */
	private TextView			mEmptyInfoTv;

	/**
	 * 日历选择对话框.
	 */
	private AlertDialog			calendarDialog;

	/**
	 * 表示用户是否选择的是开始时间.
	 */
	private boolean				isStartTime;

	@Override
	protected void onCreate ( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		this.context = this;
		setContentView( R.layout.velravik_cloud_activity_consume_records );
		mTitleBar = ( VelravikCloudTitleBar ) findViewById( R.id.velravik_cloud_titlebar );
		mSelectedStartTimeTv = ( TextView ) findViewById( R.id.consume_start_time_tv );
		mSelectedEndTimeTv = ( TextView ) findViewById( R.id.consume_end_time_tv );
		mSelectedStartTimeBtn = ( ImageView ) findViewById( R.id.consume_start_time_select_btn );
		mSelectedEndTimeBtn = ( ImageView ) findViewById( R.id.consume_end_time_select_btn );
		mQueryBtn = ( Button ) findViewById( R.id.consume_query_btn );
		mRecordsListview = ( ListView ) findViewById( R.id.consume_record_listview );
		mEmptyViewStub = ( ViewStub ) findViewById( R.id.empty_view );
		mTitleBar.setOnTitleViewClickListener( this );
		mSelectedEndTimeBtn.setOnClickListener( this );
		mSelectedStartTimeBtn.setOnClickListener( this );
		mSelectedStartTimeTv.setOnClickListener( this );
		mSelectedEndTimeTv.setOnClickListener( this );
		mQueryBtn.setOnClickListener( this );
		mRecrodsAdapter = new RecordsAdapter();
		mRecordsListview.setAdapter( mRecrodsAdapter );
		mRecordsListview.setEmptyView( mEmptyViewStub );
		// initDate must run before the request, because requestConsumeOrderList sends mStartTime
		// and mEndTime as they stand.
		initDate();
		showWaitProgressDialog();
		requestConsumeOrderList();
	}

	/**
	 * 日期的初始化, 默认设置为当前月的第一天和今天.
	 */
	private void initDate () {
		Calendar calendar = Calendar.getInstance();
		mStartYear = calendar.get( Calendar.YEAR );
		// Calendar.MONTH is 0-based, so 1 is added here and formatDate subtracts it again. If
		// today is the 15th, the range starts at day 1 of this month and ends with day 15.
		mStartMonth = calendar.get( Calendar.MONTH ) + 1;
		calendar.set( Calendar.DATE, 1 );
		mStartDay = calendar.get( Calendar.DATE );
		mStartTime = formatDate( DATE_TYPE_START, mStartYear, mStartMonth, mStartDay );
		Calendar calendar2 = Calendar.getInstance();
		mEndYear = calendar2.get( Calendar.YEAR );
		mEndMonth = calendar2.get( Calendar.MONTH ) + 1;
		mEndDay = calendar2.get( Calendar.DATE );
		mEndTime = formatDate( DATE_TYPE_END, mEndYear, mEndMonth, mEndDay );

		// append adds to any text the layout already gives these views; the picker listener clears
		// the text first with setText("").
		mSelectedStartTimeTv.append( String.valueOf( mStartYear ) );
		mSelectedStartTimeTv.append( "." );
		mSelectedStartTimeTv.append( String.valueOf( mStartMonth ) );
		mSelectedStartTimeTv.append( "." );
		mSelectedStartTimeTv.append( String.valueOf( mStartDay ) );
		mSelectedEndTimeTv.append( String.valueOf( mEndYear ) );
		mSelectedEndTimeTv.append( "." );
		mSelectedEndTimeTv.append( String.valueOf( mEndMonth ) );
		mSelectedEndTimeTv.append( "." );
		mSelectedEndTimeTv.append( String.valueOf( mEndDay ) );
	}

	/**
	 * 格式化时间, 以便用于向服务器端进行请求.
	 * 
	 * @param type
	 *            开始日期或结束日期; 结束日期取下一天的零点.
	 * @param y
	 *            表示需要格式化的年份.
	 * @param m
	 *            表示需要格式化的月份(1-12).
	 * @param d
	 *            表示需要格式化的日期(1-31).
	 * @return 表示需要格式化的时间(不包括时，分，秒).
	 */
	private long formatDate ( int type, int y, int m ,int d ) {
		// Uses the device's default time zone and zeroes every time field, so the value is local
		// midnight of the given day.
		Calendar calendar = Calendar.getInstance();
		calendar.set( Calendar.YEAR, y );
		calendar.set( Calendar.MONTH, m - 1 );
		calendar.set( Calendar.DATE, d );
		calendar.set( Calendar.HOUR_OF_DAY, 0 );
		calendar.set( Calendar.MINUTE, 0 );
		calendar.set( Calendar.SECOND, 0 );
		calendar.set( Calendar.MILLISECOND, 0 );
		switch ( type ) {
		case DATE_TYPE_START:
			break;
		case DATE_TYPE_END:
			// add rolls over month and year: day 31 of month 12 becomes 00:00 on day 1 of month 1
			// of the next year. The end value is therefore exclusive, and the range covers all of
			// the end day.
			calendar.add( Calendar.DATE, 1 );
			break;
		}
		return calendar.getTimeInMillis();
	}

	@Override
	public boolean onOptionsItemSelected ( MenuItem item ) {
		if ( item.getItemId() == android.R.id.home ) {
			finish();
		}
		return super.onOptionsItemSelected( item );
	}

	private void showWaitProgressDialog () {
		// Built once and reused; the isShowing check keeps repeated queries from showing it twice.
		if ( mWaitProgressDialog == null ) {
			mWaitProgressDialog = new ProgressDialog( context );
			mWaitProgressDialog.setProgressStyle( ProgressDialog.STYLE_SPINNER );
			mWaitProgressDialog.setIndeterminate( true );
			// The dialog cannot be cancelled, so only the request callbacks and onDestroy close it.
			mWaitProgressDialog.setCancelable( false );
			mWaitProgressDialog.setMessage( getString( R.string.velravik_cloud_waiting ) );
		}
		if ( !mWaitProgressDialog.isShowing() ) {
			mWaitProgressDialog.show();
		}
	}

	private void dismissWaitProgressDialog () {
		// Does nothing if the dialog was never built or is already closed, so every callback can
		// call it.
		if ( mWaitProgressDialog != null && mWaitProgressDialog.isShowing() ) {
			mWaitProgressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy () {
		// Closing the dialog here keeps it from outliving the activity's window.
		dismissWaitProgressDialog();
		super.onDestroy();
	}

	@Override
	public void onClick ( View v ) {
		switch ( v.getId() ) {
		case R.id.consume_start_time_select_btn:
		case R.id.consume_start_time_tv:
			showDatePickerDialog( true, mStartYear, mStartMonth, mStartDay );
			break;
		case R.id.consume_end_time_select_btn:
		case R.id.consume_end_time_tv:
			showDatePickerDialog( false, mEndYear, mEndMonth, mEndDay );
			break;
		case R.id.consume_query_btn:
			// Because mEndTime is the midnight after the end day, picking the same day for both
			// still passes (end = start + 24 h). If start is day 10 and end is day 9, then end =
			// midnight of day 10 = start, so the toast is shown.
			if ( mEndTime > mStartTime ) {
				showWaitProgressDialog();
				requestConsumeOrderList();
			} else {
				ToastUtil.showToast( R.string.velravik_cloud_consume_record_select_date_error );
			}
			break;
		default:
			break;
		}
	}

	private void requestConsumeOrderList () {
		// The reply reaches onSuccess, onCommandExecFailure or onOtherFailure on this activity.
		VelravikCloud.getVelravikCloud().getUserOrderCloudList( 1, mStartTime, mEndTime, 1, 65535, this );
	}

	/**
	 * 显示选择日期对话框.
	 * 
	 * @param isStartTime
	 *            表示是否为初始时间.
	 * @param y
	 *            表示回来当前的年份.
	 * @param m
	 *            表示回显当前的月份(1-12).
	 * @param d
	 *            表示回显当前的哪一天(1-31).
	 */
	private void showDatePickerDialog ( boolean isStartTime, int y, int m, int d ) {
		// 由于该日期选择器一次只能选择一个日期, 因此无论是开始日期还是结束日期, 需要注意一下, 最终得到的日期有没有变化.
		this.isStartTime = isStartTime;
		// A fresh picker view is inflated on every call. The listener reads the isStartTime field
		// when a date is picked, not the parameter, to decide which end of the range to change.
		CalendarPickerView dialogView = ( CalendarPickerView ) getLayoutInflater().inflate(
				R.layout.velravik_cloud_dialog_calendar, null, false );
		Calendar nextYear = Calendar.getInstance();
		nextYear.add( Calendar.DATE, 2 ); // 允许日期选择的最大值为第二天.
		Calendar lastYear = Calendar.getInstance();
		lastYear.add( Calendar.YEAR, -3 ); // 允许日期选择的最小值为3年前.
		Calendar selectedDate = Calendar.getInstance();
		selectedDate.set( y, m - 1, d ); // 设置默认被选中的日期.
		dialogView.init( lastYear.getTime(), nextYear.getTime() ).withSelectedDate( selectedDate.getTime() ).inMode(
				SelectionMode.SINGLE );
		dialogView.setOnDateSelectedListener( new CalendarPickerView.OnDateSelectedListener() {
			@Override
			public void onDateSelected ( Date date ) {
				// Closes the dialog as soon as a date is tapped, so a single tap both picks and
				// dismisses.
				if ( calendarDialog != null && calendarDialog.isShowing() ) {
					calendarDialog.dismiss();
				}
				Calendar calendar = Calendar.getInstance();
				calendar.setTime( date );
				if ( ConsumeRecordActivity.this.isStartTime ) { // 说明设置的是开始日期.
					mStartYear = calendar.get( Calendar.YEAR );
					mStartMonth = calendar.get( Calendar.MONTH ) + 1;
					mStartDay = calendar.get( Calendar.DATE );
					// The text is cleared before appending because initDate filled it by
					// appending; without setText("") the new date would be added after the old
					// one.
					mStartTime = formatDate( DATE_TYPE_START, mStartYear, mStartMonth, mStartDay );
					mSelectedStartTimeTv.setText( "" );
					mSelectedStartTimeTv.append( String.valueOf( mStartYear ) );
					mSelectedStartTimeTv.append( "." );
					mSelectedStartTimeTv.append( String.valueOf( mStartMonth ) );
					mSelectedStartTimeTv.append( "." );
					mSelectedStartTimeTv.append( String.valueOf( mStartDay ) );
				} else { // 说明设置的是结束日期.
					mEndYear = calendar.get( Calendar.YEAR );
					mEndMonth = calendar.get( Calendar.MONTH ) + 1;
					mEndDay = calendar.get( Calendar.DATE );
					// The end day goes through formatDate as DATE_TYPE_END, so mEndTime becomes
					// the midnight after the picked day.
					mEndTime = formatDate( DATE_TYPE_END, mEndYear, mEndMonth, mEndDay );
					mSelectedEndTimeTv.setText( "" );
					mSelectedEndTimeTv.append( String.valueOf( mEndYear ) );
					mSelectedEndTimeTv.append( "." );
					mSelectedEndTimeTv.append( String.valueOf( mEndMonth ) );
					mSelectedEndTimeTv.append( "." );
					mSelectedEndTimeTv.append( String.valueOf( mEndDay ) );
				}
			}

			@Override
			public void onDateUnselected ( Date date ) {
			}
		} );
		// A new dialog wraps the new picker unless one is already on screen. Cancelling by back or
		// an outside tap leaves all dates unchanged.
		if ( calendarDialog == null || !calendarDialog.isShowing() ) {
			calendarDialog = new AlertDialog.Builder( context ).setView( dialogView ).setCancelable( true ).create();
			calendarDialog.setCanceledOnTouchOutside( true );
		}
		if ( !dialogView.isShown() ) {
			calendarDialog.show();
		}
	}

	@Override
	public void onSuccess ( PlatformResult result ) {
		PlatformCmd cmd = result.getRequestCommand();
		// The dialog is closed for any command's reply, but only the order-list command updates
		// the screen.
		dismissWaitProgressDialog();
		if ( PlatformCmd.getUserOrderCloudList == cmd ) {
			GetUserOrderCloudListResult resultData = ( GetUserOrderCloudListResult ) result;
			// The empty-view text view is looked up by id only here and in the failure path, once
			// a reply has come back.
			if ( mEmptyInfoTv == null ) {
				mEmptyInfoTv = ( TextView ) findViewById( R.id.information_tv );
			}
			// The list is replaced in place because the adapter reads this same object;
			// notifyDataSetChanged then redraws the rows or shows the empty view.
			mOrderRecordsList.clear();
			mOrderRecordsList.addAll( resultData.getUserOrderCloudList() );
			if ( mOrderRecordsList.size() == 0 ) {
				mEmptyInfoTv.setText( R.string.velravik_cloud_cloud_service_consume_record_alert_no_records );
			}
			mRecrodsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCommandExecFailure ( PlatformResult result, int status ) {
		// Clearing the list removes rows from an earlier query, so the empty view with the failure
		// text shows in their place.
		PlatformCmd cmd = result.getRequestCommand();
		dismissWaitProgressDialog();
		if ( cmd == PlatformCmd.getUserOrderCloudList ) {
			if ( mEmptyInfoTv == null ) {
				mEmptyInfoTv = ( TextView ) findViewById( R.id.information_tv );
			}
			mOrderRecordsList.clear();
			mEmptyInfoTv.setText( R.string.velravik_cloud_cloud_service_consume_record_alert_get_failed );
			mRecrodsAdapter.notifyDataSetChanged();
			ToastUtil.showToast( R.string.velravik_cloud_consume_record_get_record_failed );
		}
	}

	@Override
	public void onOtherFailure ( PlatformResult result, HttpException e ) {
		// Network errors reuse the command-failure handling with status -1, then also show the
		// network-error text from ParseErrorCodeUtil's map.
		onCommandExecFailure( result, -1 );
		dismissWaitProgressDialog();
		ToastUtil.showToast( ParseErrorCodeUtil.getErrorCodeMap( ConsumeRecordActivity.this ).get(ParseErrorCodeUtil.NETWORK_ERROR));
	}

	/**
	 * Keeps no data of its own: count, items and rows all come straight from mOrderRecordsList.
	 * Item ids are just positions.
	 */
	private class RecordsAdapter extends BaseAdapter {

		@Override
		public int getCount () {
			return mOrderRecordsList.size();
		}

		@Override
		public Object getItem ( int position ) {
			return mOrderRecordsList.get( position );
		}

		@Override
		public long getItemId ( int position ) {
			return position;
		}

		/**
		 * Stored on each row with setTag, so recycled rows skip the findViewById lookups.
		 */
		private final class ViewHolder {
			TextView billNumTv, productNameTv, moneyTv, payStateTv;
			LinearLayout recordBgLayout;
		}

		@Override
		public View getView ( int position, View convertView, ViewGroup parent ) {
			ViewHolder holder = null;
			if ( convertView == null ) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from( context ).inflate(
						R.layout.velravik_cloud_listview_item_consume_record, null );
				holder.recordBgLayout = ( LinearLayout ) convertView.findViewById( R.id.consume_records_bg );
				holder.billNumTv = ( TextView ) convertView.findViewById( R.id.bill_number );
				holder.productNameTv = ( TextView ) convertView.findViewById( R.id.product_name );
				holder.moneyTv = ( TextView ) convertView.findViewById( R.id.pay_number );
				holder.payStateTv = ( TextView ) convertView.findViewById( R.id.pay_state );
				convertView.setTag( holder );
			} else {
				holder = ( ViewHolder ) convertView.getTag();
			}
			// Set on every call because a recycled row keeps its old background. Even positions
			// are white and odd ones use the main background, which gives alternating stripes.
			if ( position % 2 == 0 ) {
				holder.recordBgLayout.setBackgroundResource( R.color.velravik_cloud_white );
			} else {
				holder.recordBgLayout.setBackgroundResource( R.color.velravik_cloud_main_bg );
			}
			UserOrderCloudInfo item = mOrderRecordsList.get( position );
			holder.billNumTv.setText( item.getOrderId() );
			holder.productNameTv.setText( HandlerUtils.getServiceNameByTag( context, item.getServiceType(), "" ) );
			// "#.00" always prints two decimals and no leading zero below 1: 12.3 shows as "12.30"
			// and 0.5 as ".50". The currency's string is appended with no space.
			DecimalFormat df=new DecimalFormat("#.00");
			holder.moneyTv.setText( df.format(item.getTotalFee()) + item.getCurrency().toString() );
			// Any pay state other than PayState.SUCCESS is shown as failed.
			holder.payStateTv
					.setText( item.getPayState() == PayState.SUCCESS ? getString( R.string.velravik_cloud_cloud_service_pay_success)
							: getString( R.string.velravik_cloud_cloud_service_pay_failed ) );
			return convertView;
		}
	}

	@Override
	public void onTitleBarClick ( TitleBarView view ) {
		// The left image of the title bar closes the screen, the same as the home menu item.
		if ( TitleBarView.LEFT_IMAGE_VIEW.equals( view ) ) {
			finish();
		}
	}
}
