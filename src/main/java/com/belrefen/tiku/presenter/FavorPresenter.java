/*
 * Runs the question page's server requests and reports them through one FavorCallback. Each public
 * method builds a task with its own action code. A private run attaches a listener, calls
 * onRequestStart, starts the task and returns it so the caller can cancel it. Record tasks also
 * publish their PaperData to AppState before success is reported. payOrder chains the order
 * request into PayLauncher and reports success only once payment succeeds.
 */
package com.belrefen.tiku.presenter;

import android.app.Activity;
import android.content.Context;

import com.belrefen.common.framework.TaskCodec;
import com.belrefen.order.task.OrderTask;
import com.belrefen.pay.alipay.PayLauncher;
import com.belrefen.tiku.adapter.AppState;
import com.belrefen.tiku.model.Question;
import com.belrefen.tiku.task.DeleteOperation;
import com.belrefen.tiku.task.FavorTask;
import com.belrefen.tiku.task.MarkTask;
import com.belrefen.tiku.task.PaperRequest;
import com.belrefen.tiku.task.QuestionLoader;
import com.belrefen.tiku.task.CancelOperation;
import com.belrefen.tiku.task.SubmitTask;
import com.belrefen.tiku.task.TikuTask;
import com.belrefen.util.task.LoadStateListener;
import com.ixberix.tiku.kjzc.R;

import java.util.List;

/**
 * 做题页的请求：收藏、取卷、取题、交卷、开始试卷。结果按动作号回调；
 * 错误码 8192 = 登录失效，4096 = 服务器的提示，其它 = 网络错误。
 */
public class FavorPresenter {

    /**
     * Within one run, onRequestStart comes first, then one of onRequestSuccess or onRequestError
     * with the same action code. For payOrder, a successful order request may still end in
     * onRequestError.
     */
    public interface FavorCallback {
        void onRequestStart(short action);

        void onRequestSuccess(short action);

        void onRequestError(short action, int code, String msg);
    }

    /** 付款时交给支付宝的界面 */
    private final Activity activity;

    /**
     * Leaves activity null. payOrder reads activity for PayLauncher and for its error text, so
     * pages that pay need the other constructor.
     */
    public FavorPresenter() {
        this(null);
    }

    public FavorPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * The codes 16, 2, 1, 4, 8, 256, 512 and 1024 come back as the action, letting one callback
     * tell requests apart. The order requests reuse 256, 512 and 1024.
     */
    public QuestionLoader loadQuestions(Context context, List<Question> questions, FavorCallback cb) {
        return run(new QuestionLoader(null, (short) 16, questions), cb);
    }

    public PaperRequest requestPaper(int paperId, FavorCallback cb) {
        return run(new PaperRequest(null, (short) 2, paperId), cb);
    }

    public FavorTask favorQuestion(int questionId, boolean favor, FavorCallback cb) {
        return run(new FavorTask(null, (short) 1, questionId, favor), cb);
    }

    /** 交卷（章节练习则提交作答） */
    public SubmitTask submitAnswers(FavorCallback cb) {
        AppState state = AppState.getInstance();
        // Chapter submit uses action 4, is always final, and sends 0 seconds remaining.
        return run(new SubmitTask(null, (short) 4, state.currentPaper, state.questionList, true, 0), cb);
    }

    /** 在线考试："1" 交卷（时间到或答题卡的交卷），"2" 保存进度；remain 剩余秒数 */
    public SubmitTask submitAnswers(String flag, int remain, FavorCallback cb) {
        AppState state = AppState.getInstance();
        // Only the exact string "1" is final. "2", any other value or null saves progress; for
        // example, flag "2" with remain 300 saves with 300 seconds left.
        return run(new SubmitTask(null, (short) 8, state.currentPaper, state.questionList, "1".equals(flag), remain), cb);
    }

    public CancelOperation resumeRecord(int examType, int paperId, FavorCallback cb) {
        // CancelOperation sends action mark; run copies its PaperData into AppState before
        // onRequestSuccess.
        return run(new CancelOperation(null, (short) 256, paperId), cb);
    }

    public MarkTask startNewRecord(int examType, int paperId, FavorCallback cb) {
        return run(new MarkTask(null, (short) 512, paperId), cb);
    }

    public DeleteOperation deleteExam(int examType, int recordId, FavorCallback cb) {
        return run(new DeleteOperation(null, (short) 1024, recordId), cb);
    }

    /** 订单（试卷，goods_type 2）：取消、退款按商品号，支付按订单号 */
    public OrderTask cancelOrder(int type, int goodsId, FavorCallback cb) {
        return run(new OrderTask(null, (short) 256, "cancel").put("goods_type", 2).put("goods_id", goodsId), cb);
    }

    public OrderTask refundOrder(int type, int goodsId, FavorCallback cb) {
        return run(new OrderTask(null, (short) 512, "refund").put("goods_type", 2).put("goods_id", goodsId), cb);
    }

    /** 取订单的支付信息交给支付宝；付款成功才算成功，处理中、失败报给 onRequestError（4096） */
    public OrderTask payOrder(int type, String orderNo, final FavorCallback cb) {
        // The order request only fetches payInfo. Payment runs in onRequestSuccess below, so the
        // caller's onRequestStart fires once for both steps.
        final OrderTask task = new OrderTask(null, (short) 1024, "pay").put("order_no", orderNo);
        return run(task, new FavorCallback() {
            @Override
            public void onRequestStart(short action) {
                cb.onRequestStart(action);
            }

            @Override
            public void onRequestSuccess(final short action) {
                new PayLauncher(activity).pay(orderNo, orderNo, "", task.payInfo, status -> {
                    // Status 0 reports success. Status 1 reports error 4096 with the pay_submit
                    // text, and any other status with the pay_fail text.
                    if (status == 0) {
                        cb.onRequestSuccess(action);
                    } else {
                        cb.onRequestError(action, 4096, activity.getString(status == 1 ? R.string.pay_submit : R.string.pay_fail));
                    }
                });
            }

            @Override
            public void onRequestError(short action, int code, String msg) {
                cb.onRequestError(action, code, msg);
            }
        });
    }

    private OrderTask run(final OrderTask task, final FavorCallback cb) {
        // Order tasks report requestCode rather than action. Logged-out is checked before network
        // error, so a task that is both reports 8192.
        task.setListener(action -> {
            if (task.isOk()) {
                cb.onRequestSuccess(action);
            } else {
                cb.onRequestError(action, task.isLoggedOut() ? 8192 : task.isNetworkError() ? -1 : 4096, task.message);
            }
        });
        // onRequestStart is called before start, so the start callback always precedes the result.
        cb.onRequestStart(task.requestCode);
        task.start();
        return task;
    }

    private <T extends TikuTask> T run(final T task, final FavorCallback cb) {
        task.setListener(new LoadStateListener() {
            @Override
            public void onTaskResult(short action) {
                if (task.isOk()) {
                    // The three record tasks replace the current paper in AppState, with null as
                    // the second argument, before success is reported, so the success handler
                    // already sees the new paper.
                    if (task instanceof CancelOperation) {
                        AppState.getInstance().setPaperData(((CancelOperation) task).paperData, null);
                    } else if (task instanceof MarkTask) {
                        AppState.getInstance().setPaperData(((MarkTask) task).paperData, null);
                    } else if (task instanceof DeleteOperation) {
                        AppState.getInstance().setPaperData(((DeleteOperation) task).paperData, null);
                    }
                    cb.onRequestSuccess(action);
                } else {
                    cb.onRequestError(action, task.isLoggedOut() ? TaskCodec.LOGGED_OUT : task.isNetworkError() ? -1 : TaskCodec.FAILED, task.message);
                }
            }
        });
        cb.onRequestStart(task.action);
        task.start();
        return task;
    }
}
