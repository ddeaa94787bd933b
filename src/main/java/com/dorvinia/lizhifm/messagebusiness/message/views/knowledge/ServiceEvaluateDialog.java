/*
 * Bottom-sheet dialog for rating a service conversation. It offers three tiers, each with five
 * preset option labels shown in a two-column grid. Tapping a tier loads its labels into the shared
 * adapter and highlights that tier's button. Submit takes the adapter's evaluation, adds the user
 * id, service id and the message set through setMessage, and posts it on the default EventBus
 * inside a MessageHolder before closing. Close only dismisses the dialog.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.knowledge;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.messagebusiness.message.base.model.MessageHolder;
import com.dorvinia.lizhifm.messagebusiness.message.models.bean.EvaluateResult;
import com.dorvinia.lizhifm.messagebusiness.message.models.bean.EvaluateOption;
import com.dorvinia.lizhifm.messagebusiness.message.views.adapters.OnlineServiceEvaluateAdapter;
import com.dorvinia.lizhifm.messagecenter.R;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class ServiceEvaluateDialog extends Dialog implements View.OnClickListener {

  private RecyclerView recyclerView;

  /**
   * Preset labels for each tier, filled in the constructor. Only the list for the selected tier is
   * in the adapter at any time.
   */
  private List<EvaluateOption> goodItems = new ArrayList<>();
  private List<EvaluateOption> mediumItems= new ArrayList<>();
  private List<EvaluateOption> badItems= new ArrayList<>();

  private Context context;

  private View goodContainer;
  private View mediumContainer;
  private View badContainer;
  private IconFontTextView goodIcon;
  private IconFontTextView mediumIcon;
  private IconFontTextView badIcon;
  private TextView goodText;
  private TextView mediumText;
  private TextView badText;
  private TextView submitView;
  private IconFontTextView closeView;

  /**
   * userId and serviceId come from the constructor and are copied into the evaluation on submit.
   */
  private long userId;
  private long serviceId;
  /**
   * Stays null until setMessage is called, and is attached to the evaluation as it is.
   */
  private Message message;

  private OnlineServiceEvaluateAdapter adapter;

  public ServiceEvaluateDialog(@NonNull Context context, long userId, long serviceId) {
    super(context, R.style.OnlineServiceDialog);
    // The layout must be set here, before initViews, or its findViewById calls would find no
    // views.
    setContentView(R.layout.dialog_online_service_evaluate);
    this.context = context;
    this.userId = userId;
    this.serviceId = serviceId;
    Window dialogWindow = getWindow();
    // A transparent window background lets the layout's own shapes show, and BOTTOM gravity
    // anchors the dialog to the screen's lower edge.
    dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
    dialogWindow.setGravity(Gravity.BOTTOM);

    Display d = getWindow().getWindowManager().getDefaultDisplay(); //获取屏幕宽、高度
    WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
    // The dialog takes the full screen width and half the height. For example, a 1080×1920 display
    // gives a 1080×960 window.
    p.width = d.getWidth();  //宽度设置为屏幕的宽度
    p.height = d.getHeight() / 2;
    dialogWindow.setWindowAnimations(R.style.OnlineServiceDialogAnim);
    dialogWindow.setAttributes(p);

    // Five labels per tier. They go to the adapter together with the tier key "good", "medium" or
    // "bad".
    goodItems.add(new EvaluateOption("态度很好"));
    goodItems.add(new EvaluateOption("业务熟练"));
    goodItems.add(new EvaluateOption("耐心协助"));
    goodItems.add(new EvaluateOption("完美解决问题"));
    goodItems.add(new EvaluateOption("值得给好评"));

    mediumItems.add(new EvaluateOption("态度没问题"));
    mediumItems.add(new EvaluateOption("比较耐心"));
    mediumItems.add(new EvaluateOption("基本都懂"));
    mediumItems.add(new EvaluateOption("基本解决问题"));
    mediumItems.add(new EvaluateOption("不过不失"));

    badItems.add(new EvaluateOption("态度不好"));
    badItems.add(new EvaluateOption("什么都不懂"));
    badItems.add(new EvaluateOption("没有耐心"));
    badItems.add(new EvaluateOption("解决不了问题"));
    badItems.add(new EvaluateOption("客服没错但我不爽"));

    initViews();
  }

  private void initViews(){
    closeView = findViewById(R.id.close);
    goodContainer = findViewById(R.id.good_container);
    mediumContainer = findViewById(R.id.medium_container);
    badContainer = findViewById(R.id.bad_container);
    goodIcon = findViewById(R.id.good_ic);
    mediumIcon = findViewById(R.id.medium_ic);
    badIcon = findViewById(R.id.bad_ic);
    goodText = findViewById(R.id.good_tv);
    mediumText = findViewById(R.id.medium_tv);
    badText = findViewById(R.id.bad_tv);
    recyclerView = findViewById(R.id.rv);
    submitView = findViewById(R.id.submit);
    // The adapter starts with the good tier's labels, which match the default selection made
    // below.
    adapter = new OnlineServiceEvaluateAdapter(goodItems, context);
    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
    recyclerView.setAdapter(adapter);
    goodContainer.setOnClickListener(this);
    mediumContainer.setOnClickListener(this);
    badContainer.setOnClickListener(this);
    closeView.setOnClickListener(this);
    submitView.setOnClickListener(this);
    // Simulates a tap on the good tier so the highlight and adapter data start consistent. It must
    // come after the listeners are set, or onClick would not run.
    goodContainer.performClick();
  }

  public void setMessage(Message message) {
    this.message = message;
  }

  @Override
  public void onClick(View v) {
    NBSActionInstrumentation.onClickEventEnter(v, this);
    // Each tier branch first swaps the adapter's labels, then gives the chosen tier the gradient
    // background and white text and icon, and gives the other two the grey background and black_70
    // colours.
    if (v.getId() == R.id.good_container) {
      setAdapterItems("good", goodItems);
      goodContainer.setBackgroundResource(R.drawable.shape_gradient_ee5090_fe5353_corner_46dp);
      mediumContainer.setBackgroundResource(R.drawable.shape_corner_45dp_19000000_bg);
      badContainer.setBackgroundResource(R.drawable.shape_corner_45dp_19000000_bg);
      goodText.setTextColor(getColor2(R.color.white));
      mediumText.setTextColor(getColor2(R.color.black_70));
      badText.setTextColor(getColor2(R.color.black_70));
      goodIcon.setTextColor(getColor2(R.color.white));
      mediumIcon.setTextColor(getColor2(R.color.black_70));
      badIcon.setTextColor(getColor2(R.color.black_70));
    } else if (v.getId() == R.id.medium_container) {
      setAdapterItems("medium", mediumItems);
      goodContainer.setBackgroundResource(R.drawable.shape_corner_45dp_19000000_bg);
      mediumContainer.setBackgroundResource(R.drawable.shape_gradient_ee5090_fe5353_corner_46dp);
      badContainer.setBackgroundResource(R.drawable.shape_corner_45dp_19000000_bg);
      goodText.setTextColor(getColor2(R.color.black_70));
      mediumText.setTextColor(getColor2(R.color.white));
      badText.setTextColor(getColor2(R.color.black_70));
      goodIcon.setTextColor(getColor2(R.color.black_70));
      mediumIcon.setTextColor(getColor2(R.color.white));
      badIcon.setTextColor(getColor2(R.color.black_70));
    } else if (v.getId() == R.id.bad_container) {
      setAdapterItems("bad", badItems);
      goodContainer.setBackgroundResource(R.drawable.shape_corner_45dp_19000000_bg);
      mediumContainer.setBackgroundResource(R.drawable.shape_corner_45dp_19000000_bg);
      badContainer.setBackgroundResource(R.drawable.shape_gradient_ee5090_fe5353_corner_46dp);
      goodText.setTextColor(getColor2(R.color.black_70));
      mediumText.setTextColor(getColor2(R.color.black_70));
      badText.setTextColor(getColor2(R.color.white));
      goodIcon.setTextColor(getColor2(R.color.black_70));
      mediumIcon.setTextColor(getColor2(R.color.black_70));
      badIcon.setTextColor(getColor2(R.color.white));
    } else if (v.getId() == R.id.close) {
      dismiss();
    } else if (v.getId() == R.id.submit) {
      // The adapter builds the result from its current selection. The ids and message are added
      // here because the adapter does not hold them.
      EvaluateResult evaluation = adapter.getEvaluation();
      evaluation.setUserId(userId);
      evaluation.setServiceId(serviceId);
      evaluation.setMessage(message);
      // Delivery goes through the default EventBus, so the dialog has no link to whoever handles
      // the rating.
      EventBus.getDefault().post(new MessageHolder(evaluation));
      dismiss();
    }
    NBSActionInstrumentation.onClickEventExit();
  }

  private int getColor2(@ColorRes int resId) {
    // Resolves a colour resource through the context given to the constructor.
    return context.getResources().getColor(resId);
  }

  private void setAdapterItems(String type, List<EvaluateOption> options){
    // The adapter is created in initViews, so the check covers any call that comes before it.
    if (adapter != null) {
      adapter.updateData(type, options);
    }
  }
}
