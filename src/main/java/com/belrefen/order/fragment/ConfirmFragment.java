/*
 * Confirms and pays for one purchase. onInit fills the form: it takes name and phone from the
 * account, then builds an OrderRequest from the current live course, or else from the
 * question-bank order, and shows its title and price. Confirming runs submitOrder, which validates
 * the form and, for a non-zero price with the Alipay app installed, starts a PayTask. onTaskResult
 * hands the returned payInfo to PayLauncher, and onPayStatus reports the outcome, records
 * statistics and sets the paid flags. onRelease cancels any running task and clears both order
 * sources, so the next confirmation starts empty.
 */
package com.belrefen.order.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrefen.account.data.AccountManager;
import com.belrefen.common.framework.AbsTitledFragment;
import com.belrefen.common.framework.TaskCodec;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.common.util.StatUtil;
import com.belrefen.order.task.PayTask;
import com.belrefen.pay.alipay.PayLauncher;
import com.belrefen.pay.model.OrderRequest;
import com.belrefen.tiku.adapter.AppState;
import com.belrefen.tiku.model.TikuOrderInfo;
import com.belrefen.util.task.LoadStateListener;
import com.belrefen.zhibo.data.ZhiboSession;
import com.belrefen.zhibo.model.LiveCourseInfo;
import com.ixberix.tiku.kjzc.R;

public class ConfirmFragment extends AbsTitledFragment implements
		CompoundButton.OnCheckedChangeListener, PayLauncher.PayResultListener,
		LoadStateListener {

	private static final short PAY_TYPE_ALIPAY = 1;

	/**
	 * Set by the fill methods together with orderInfo.price. onPayStatus reads it to report
	 * income.
	 */
	private double totalPrice;

	private TextView titleText, priceView, totalPriceView;
	private View couponViews;
	private EditText nameEdit, phoneEdit, taitouEdit, receiveNameEdit, phoneEdit2, addressEdit, postcodeEdit, remarkEdit, locationEdit;
	private ImageView coverImage;
	private CheckBox useCouponCheckBox, invoiceCheckBox;
	private View couponContainer, invoiceContainer;

	/**
	 * Stays null when neither source has an order; submitOrder then does nothing.
	 */
	private OrderRequest orderInfo;
	/**
	 * Non-null only while an order request is running. onTaskResult clears it after handling any
	 * status.
	 */
	private PayTask payTask;

	@Override
	public void onInit() {

		setTitleById(R.string.pay_order_detail);
		addBackButton();

		coverImage = (ImageView) rootView.findViewById(R.id.videoCover);

		titleText = (TextView) rootView.findViewById(R.id.tv_title);
		priceView = (TextView) rootView.findViewById(R.id.priceText);
		totalPriceView = (TextView) rootView.findViewById(R.id.totalPriceText);
		couponViews = rootView.findViewById(R.id.ll_coupon_views);
		couponViews.setVisibility(View.GONE);

		phoneEdit = (EditText) rootView.findViewById(R.id.phoneEditText);
		phoneEdit.setText(AccountManager.getInstance().getPhone());
		locationEdit = (EditText) rootView.findViewById(R.id.et_location);
		nameEdit = (EditText) rootView.findViewById(R.id.nameEditText);
		nameEdit.setText(AccountManager.getInstance().getUserName());
		taitouEdit = (EditText) rootView.findViewById(R.id.taitouEditText);
		receiveNameEdit = (EditText) rootView.findViewById(R.id.et_receive_name);
		phoneEdit2 = (EditText) rootView.findViewById(R.id.phoneEditText2);
		addressEdit = (EditText) rootView.findViewById(R.id.addressEditText);
		postcodeEdit = (EditText) rootView.findViewById(R.id.postcodeEditText);
		remarkEdit = (EditText) rootView.findViewById(R.id.remarkEditText);
		
		rootView.findViewById(R.id.confrimOrderBtn).setOnClickListener(this);

		couponContainer = rootView.findViewById(R.id.llUseCoupons);
		invoiceContainer = rootView.findViewById(R.id.invoiceContainer);

		// Both containers stay hidden until their checkbox is ticked; onCheckedChanged toggles
		// them.
		couponContainer.setVisibility(View.GONE);
		invoiceContainer.setVisibility(View.GONE);

		useCouponCheckBox = (CheckBox) rootView
				.findViewById(R.id.useCouponCheckBox);
		useCouponCheckBox.setChecked(false);
		useCouponCheckBox.setOnCheckedChangeListener(this);

		invoiceCheckBox = (CheckBox) rootView.findViewById(R.id.invoiceCheckBox);
		invoiceCheckBox.setChecked(false);
		invoiceCheckBox.setOnCheckedChangeListener(this);

		// These stay empty when neither source has an order, so the title and both price fields
		// show blank.
		String price = "";
		String courseName = "";

		// 直播订单
		LiveCourseInfo zhiboInfo = ZhiboSession.getInstance().currentCourse;
		// A live course takes precedence: when one is set, any question-bank order in the session
		// is ignored.
		if (zhiboInfo != null) {
			fillFromZhibo(zhiboInfo);
			price = zhiboInfo.price + "";
			courseName = zhiboInfo.title;
			Glide.with(this).load(zhiboInfo.coverUrl).placeholder(com.belrefen.zhibo.R.drawable.loading_pic).into(coverImage);

		} else { // 题库订单
			TikuOrderInfo tikuInfo = AppState.getSession().tikuOrder;
			if (tikuInfo != null) {
				fillFromTiku(tikuInfo);

				courseName = tikuInfo.title;
				price = tikuInfo.price + "";
				Glide.with(this).load(tikuInfo.coverUrl).placeholder(R.drawable.paper_default).into(coverImage);
			}
		}

		titleText.setText(courseName);
		priceView.setText(price);
		// Total shows the same value as the price because no coupon amount is subtracted in this
		// code.
		totalPriceView.setText(price);
	}

	private void fillFromTiku(TikuOrderInfo info) {

		orderInfo = new OrderRequest();
		// goodsType 2 marks a question-bank order, against 1 in fillFromZhibo.
		orderInfo.goodsType = 2;
		orderInfo.goodsId = info.id;
		orderInfo.priceText = info.price + "";
		// The chained assignment sets both the request price and totalPrice from one value.
		orderInfo.price = totalPrice = info.price;
		orderInfo.subject = info.title;
		orderInfo.body = info.description;
	}

	private void fillFromZhibo(LiveCourseInfo info) {

		orderInfo = new OrderRequest();
		orderInfo.goodsType = 1;
		orderInfo.goodsId = info.id;
		orderInfo.priceText = info.price + "";
		orderInfo.price = totalPrice = info.price;
		orderInfo.subject = info.title;
		orderInfo.body = info.summary;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.od_fm_confirm;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.gen_btn_topleft:
			CommonUtil.hideSoftInput(activity);
			finish();
			break;
		case R.id.confrimOrderBtn:
			submitOrder();
			break;
		default:
			break;
		}
	}

	private void submitOrder() {
		if (orderInfo == null) { // 没有要购买的商品
			return;
		}

		// money is the price text written in onInit, so it parses as the same number as
		// orderInfo.price.
		String money = priceView.getText().toString().trim();
		String invoiceName = nameEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		String invoiceTitle = taitouEdit.getText().toString().trim();
		String receiveName = receiveNameEdit.getText().toString().trim();
		String receivePhone = phoneEdit2.getText().toString().trim();
		String address = addressEdit.getText().toString().trim();
		String postcode = postcodeEdit.getText().toString().trim();
		String remark = remarkEdit.getText().toString().trim();
		String location = locationEdit.getText().toString().trim();

		// Name and phone are stored on the order before validation, so they are updated even when
		// a check below fails.
		orderInfo.userName = invoiceName;
		orderInfo.phone = phone;

		// The checks run in order and only the first failure is shown. For example, an empty name
		// hides any phone error.
		if (invoiceName.length() < 1) {
			showToast(R.string.ac_input_username);
		} else if (phone.length() < 1) {
			showToast(R.string.ac_err_phone_is_notnull);
		} else if (!CommonUtil.isPhone(phone)) {
			showToast(R.string.ac_err_phone);
		} else {

			// Invoice fields are checked and copied only when the box is ticked. PayTask also
			// receives the tick state, so it can tell whether these fields apply.
			if (invoiceCheckBox.isChecked()) { // 需要发票

				// Titles need at least 2 characters, so a single character is rejected.
				if (invoiceTitle.length() < 2) { // 没有发票抬头
					showToast(getString(R.string.bill_request));
					return;
				}

				// The receiver name must be 2 to 15 characters long. For example, 16 characters
				// fails.
				if (receiveName.length() < 2 || receiveName.length() > 15) { // 收件人
					showToast(R.string.text_recipients_name);
					return;
				}

				// receivePhone 暂不做校验
				if (location.length() <= 0) {
					showToast(getString(R.string.choose_right_area));
					return;
				}

				// The address must be 5 to 60 characters long. For example, "abcd" (4 characters)
				// is rejected.
				if (address.length() < 5 || address.length() > 60) { // 地址
					showToast(R.string.text_recipients_address);
					return;
				}

				orderInfo.invoiceTitle = invoiceTitle;
				orderInfo.receiverName = receiveName;
				orderInfo.receiverPhone = receivePhone;
				orderInfo.address = address;
				orderInfo.remark = remark;
				orderInfo.area = location;
				orderInfo.postcode = postcode;
			}
			
			// A price of zero ends the submit with no task and no message.
			if (Double.parseDouble(money) != 0) {
				// Payment goes through the Alipay app, so its package must be installed before the
				// order request starts.
				if (CommonUtil.isAppInstalled(activity, "com.eg.android.AlipayGphone")) {
					showLoading();
					payTask = new PayTask(this, orderInfo, invoiceCheckBox.isChecked(), PAY_TYPE_ALIPAY);
					payTask.start();
				} else {
					showToast(R.string.pay_not_install_alipay);
				}
			}
		}
	}

	@Override
	public void onTaskResult(short code) {

		// TaskCodec splits the combined code into a request part and a status part.
		short first = TaskCodec.getRequest(code);
		short second = TaskCodec.getStatus(code);

		switch (first) {
		// Request 1 is the order request started in submitOrder.
		case 1: // 支付宝生成订单
			hideLoading();
			// With payTask null, a result that arrives after the previous one was handled is
			// ignored.
			if (payTask != null) {
				switch (second) {
				case 0:
					// The subject is passed as both the title and the description, and the price
					// is passed as text.
					new PayLauncher(activity).pay(orderInfo.subject, orderInfo.subject, orderInfo.price
							+ "", payTask.payInfo, this);
					break;
				// Status 0x1000 shows the task's own message; 0x2000 shows the logged-out text and
				// sends action 100 to the host.
				case 0x1000:
					showToast(payTask.message);
					break;
				case 0x2000:
					showToast(com.belrefen.zhibo.R.string.gen_logout);
					sendAction((short) 100);
					break;
				default:
					showToast(com.belrefen.zhibo.R.string.gen_network_error);
					break;
				}

				// Cleared for every status, so a new submit creates a fresh task.
				payTask = null;
			}
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// 判断是否需要优惠券
		if (buttonView.getId() == R.id.useCouponCheckBox) {
			// Ticking a box shows its container and unticking hides it; the two boxes work
			// independently.
			if (isChecked) {
				couponContainer.setVisibility(View.VISIBLE);
			} else {
				couponContainer.setVisibility(View.GONE);
			}
		}
		// 判断是否需要发票
		if (buttonView.getId() == R.id.invoiceCheckBox) {
			if (isChecked) {
				invoiceContainer.setVisibility(View.VISIBLE);
			} else {
				invoiceContainer.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onRelease() {

		// Resetting both order sources stops a later confirmation from reusing this purchase.
		CommonUtil.cancelTasks(payTask);
		ZhiboSession.reset();
		AppState.getSession().clearOrder();
	}

	public void onVisibilityChanged(boolean userVisible) {
	}

	@Override
	public void onPayStatus(int status) {
		switch (status) {

		case 0:

			StatUtil.onEvent(activity, "Buy");
			// The income is reported in cents with the fraction cut off. For example, 12.5 gives
			// 1250.
			int money = (int) (totalPrice * 100);
			StatUtil.onEventValue(activity, "TotalIncome", money);

			// Both paid flags are set, whichever source the order came from; the live screens reload on needRefresh.
			AppState.getInstance().paySuccess = true;
			ZhiboSession.getInstance().needRefresh = true;
			showToast(getString(R.string.pay_success));
			// The screen closes only on status 0.
			finish();
			break;

		// For statuses 1 and 2 the screen stays open, so the user can submit again.
		case 1:
			showToast(getString(R.string.pay_submit));
			break;

		case 2:
			showToast(getString(R.string.pay_fail));
			break;

		}
	}
}
