/*
 * Drives the gesture-lock screens: the page passes each drawn cell list to one input method, the
 * controller compares it with the pattern held in memory, and it answers through
 * GestureLockCallback calls and delayed Handler messages that come back through onMessage.
 * Creation moves step through updateStep (first drawing, 500 ms pause, confirm drawing, finish).
 * The reset flow sets step itself and lets the messages move it on. The field pattern is shared by
 * every flow: hasSavedPattern must load it from storage before any check, and the create and reset
 * flows replace it with the new drawing. verifyPattern writes its miss count to storage on each
 * attempt.
 */
package com.lanvelor.platform.phonetoken.guesturelock;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

import com.lanvelor.phonetoken.sdk.LockPatternView;
import com.lanvelor.platform.phonetoken.TokenApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码逻辑控制器
 *
 * MVP 模式中的 Presenter 角色，负责手势密码的核心业务逻辑：
 * - 防爆破计数管理与锁定倒计时
 * - 手势密码的创建（两次输入确认）与验证
 * - 密码重置流程（三阶段状态机：验证原密码 → 设置新密码 → 确认新密码）
 * - 手势密码的启用与关闭
 * - 手势轨迹显示开关
 */
public class GuestureLockController implements GuestureLockPresenter
{
	/** 重置流程步骤：验证原密码 */
	private final int STEP_VERIFY = 1;
	/** 重置流程步骤：设置新密码 */
	private final int STEP_SET = 2;
	/** 重置流程步骤：确认新密码 */
	private final int STEP_CONFIRM = 3;
	/** 重置流程步骤：完成重置 */
	private final int STEP_FINISH = 4;
	/** 模式：新建密码 */
	private final int modeNew = 1;
	/** 模式：验证密码 */
	private final int modeVerify = 2;
	/** 模式：关闭手势密码 */
	private final int modeClose = 3;
	/** 消息类型：提示设置新密码 */
	private final int MSG_ASK_NEW = 10001;
	/** 消息类型：提示确认新密码 */
	private final int MSG_ASK_CONFIRM = 10002;
	/** 消息类型：密码错误，提示重试 */
	private final int MSG_WRONG_RETRY = 10000;
	/** 消息类型：密码保存完成 */
	private final int MSG_SAVE_DONE = 10003;
	/** 消息类型：两次密码不匹配 */
	private final int MSG_CONFIRM_MISMATCH = 10005;

	/** 
	 * 重置流程中验证原密码的尝试次数（从1开始），少于5次可继续尝试
	 */
	private int wrongAttempts = 1;
	/** 当前步骤（重置流程中） */
	private int step = STEP_VERIFY;
	/** 上一次输入的手势密码（首次输入） */
	private List pattern;
	/** 手势密码确认是否一致 */
	private boolean confirmResult = false;
	/** 存储管理器 */
	private GuestureStorage storage;
	/** 主线程Handler */
	private Handler mHandler;
	/** 错误次数 */
	private int errorCount = 0;
	/** 回调，对应不同界面 */
	GestureLockCallback mGestureActivity;
	/** 延迟消息：绘制结束后提示再次输入 */
	private final int MSG_RETRY_DRAW = 123;
	/** 延迟消息：手势密码错误重试 */
	final int MSG_RETRY_DELAY = 456;
	/** 倒计时器 */
	private CountDownTimer countDown=null;
	/** 进入页面前的轨迹显示设置，restoreTraces 写回 */
	private boolean showTraces = true;

	/**
	 * 构造方法
	 * @param activity 回调接口
	 * @param handler  主线程Handler
	 */
	public GuestureLockController(GestureLockCallback activity, Handler handler)
	{
		this.mGestureActivity = activity;
		this.mHandler = handler;
		// Each storage call below passes TokenApplication.getContext(), not the page, as the
		// Context.
		this.storage = new SharedPrefsLockStore();
	}
	/**
	 * 发送延迟消息
	 * @param mesType 消息类型（MSG_*常量）
	 * @param delayMillis 延迟毫秒数
	 */
	public void sendDelayedMessage(int mesType, long delayMillis)
	{
		Message msg = new Message();
		// The message type rides in arg1, not what; onMessage dispatches on arg1 alone, and a
		// message with any other arg1 is ignored there.
		msg.arg1 = mesType;
		// The handler hands the message back to onMessage, as ResetGuestureHandler and
		// SettingGuestureHandler do through lockManager; even with delay 0 it runs later on the
		// handler's thread, not inline.
		mHandler.sendMessageDelayed(msg, delayMillis);
	}
	/**
	 * 主线程消息处理
	 * @param msg 消息对象
	 */
	@Override
	public void onMessage(Message msg)
	{
		// Second half of the creation pause: 500 ms after the first drawing it asks for the repeat
		// and moves to STEP_CONFIRM, whose updateStep branch clears the grid and enables input.
		if (msg.arg1 == MSG_RETRY_DRAW)
		{
			mGestureActivity.showToast("请再次重复绘制手势密码");
			mGestureActivity.updateDrawStatus(1);
			step = STEP_CONFIRM;
			updateStep();
		}
		else if (msg.arg1 == MSG_RETRY_DELAY)
		{
			// Ends each miss pause in verifyPattern and onCloseVerify, and the lockout in
			// LockoutTimer.onFinish, by clearing the grid and enabling input.
			mGestureActivity.clearPattern();
			mGestureActivity.enableInput();
		}
		else if (msg.arg1 == MSG_ASK_NEW)
		{
			// Reset flow, 800 ms after the old pattern matched: opens a fresh grid for the new
			// pattern.
			mGestureActivity.showToast("请设置新密码");
			mGestureActivity.promptNewPattern();
			step = STEP_SET;
			mGestureActivity.clearPattern();
			mGestureActivity.enableInput();
			mGestureActivity.updateDrawStatus(1);
		}
		else if (msg.arg1 == MSG_ASK_CONFIRM)
		{
			mGestureActivity.showToast("请再次输入新密码");
			// Reached 800 ms after the new pattern was kept in memory; the next onResetInput call
			// is compared against it.
			step = STEP_CONFIRM;
			mGestureActivity.clearPattern();
			mGestureActivity.enableInput();
			mGestureActivity.updateDrawStatus(1);
		}
		else if (msg.arg1 == MSG_SAVE_DONE)
		{
			// This is the only place where the reset flow writes the new pattern to lock_key
			// before the page closes.
			storage.saveCellPattern(TokenApplication.getContext(), "user_info", "lock_key", pattern);
			boolean showTraces = storage.getFlag(TokenApplication.getContext(), "user_info", "show_traces");
			storage.saveFlag(TokenApplication.getContext(), "user_info", "show_traces", showTraces);
			mGestureActivity.showToast("修改成功，新密码将生效");
			mGestureActivity.finishPage();
		}
		else if (msg.arg1 == MSG_WRONG_RETRY)
		{
			// step is left as it was, so the same stage is drawn again.
			mGestureActivity.clearPattern();
			mGestureActivity.enableInput();
		}
		else if (msg.arg1 == MSG_CONFIRM_MISMATCH)
		{
			// A mismatched confirmation closes the reset page; nothing was saved, so lock_key
			// still holds the old pattern.
			mGestureActivity.showToast("第二次输入手势密码不匹配，修改手势密码失败");
			mGestureActivity.finishPage();
		}
	}
	/**
	 * 重置到第一步（开启密码轨迹显示）
	 */
	@Override
	public void resetToFirstStep()
	{
		// Going back through updateStep also sets pattern to null, so the next onFirstPatternInput
		// call is taken as a fresh first drawing.
		step = STEP_VERIFY;
		updateStep();
		storage.saveFlag(TokenApplication.getContext(), "user_info", "show_traces", true);
	}
	/**
	 * 根据当前步骤刷新UI
	 */
	private void updateStep()
	{
		switch (step)
		{
		case STEP_VERIFY:
			// Drops the first drawing and any match result so creation starts over.
			pattern = null;
			confirmResult = false;
			mGestureActivity.clearPattern();
			mGestureActivity.enableInput();
			break;
		case STEP_SET:
			// Input stays off during the 500 ms pause before MSG_RETRY_DRAW moves on to
			// STEP_CONFIRM.
			mGestureActivity.disableInput();
			mGestureActivity.updateDrawStatus(2);
			sendDelayedMessage(MSG_RETRY_DRAW, 500);
			break;
		case STEP_CONFIRM:
			mGestureActivity.clearPattern();
			mGestureActivity.enableInput();
			break;
		case STEP_FINISH:
			// confirmResult was set by onFirstPatternInput just before it moved to this step.
			if (confirmResult)
			{
				mGestureActivity.disableInput();
				// Creation saves the pattern and sets open_lock together; onSettingComplete then
				// lets the page move on.
				storage.saveCellPattern(TokenApplication.getContext(), "user_info", "lock_key", pattern);
				storage.updateFlag(TokenApplication.getContext(), "user_info", "open_lock", true);
				mGestureActivity.showToast("手势密码设置成功");
				mGestureActivity.onSettingComplete();
			}
			else
			{
				mGestureActivity.enableInput();
				// A mismatch sends creation back to the first drawing.
				resetToFirstStep();
			}
			break;
		}
	}
	/**
	 * 首次设置手势密码：记录/确认输入
	 * @param input 当前输入的手势
	 */
	@Override
	public void onFirstPatternInput(List input)
	{
		// Drawings under 4 cells are rejected with no state change; for example, a 3-cell confirm
		// drawing leaves pattern as it was, so the confirm can be drawn again.
		if (input.size() < 4)
		{
			mGestureActivity.showToast("手势密码过短（至少连接4个点），请重新输入");
			mGestureActivity.showWrongPattern();
		}
		else
		{
			if (pattern == null)
			{
				// A copy is kept so the first drawing does not follow later changes to the
				// caller's list.
				pattern = new ArrayList<>(input);
				step = STEP_SET;
				updateStep();
			}
			else
			{
				// List.equals compares in order, so the same cells drawn in another order do not
				// match.
				if (pattern.equals(input))
				{
					mGestureActivity.updateDrawStatus(2);
					confirmResult = true;
				}
				else
				{
					mGestureActivity.showToast("两次手势密码输入不匹配，请重新输入");
					confirmResult = false;
					mGestureActivity.showWrongPattern();
					mGestureActivity.clearPattern();
				}
				// Either result moves to STEP_FINISH, which saves on a match and restarts on a
				// mismatch.
				step = STEP_FINISH;
				updateStep();
			}
		}
	}
	/**
	 * 验证手势密码
	 * @param input 当前输入的手势
	 */
	@Override 
	public void verifyPattern(List input)
	{
		// pattern must already be loaded by hasSavedPattern; if it is null, equals returns false
		// and every drawing counts as a miss.
		if (input.equals(pattern))
		{
			errorCount = 0;
			storage.saveCount(TokenApplication.getContext(), errorCount);//计数重置
			mGestureActivity.onUnlockSuccess();
		}
		else
		{
			mGestureActivity.showWrongPattern();
			// Misses 1–4 and 6–9 retry after 1 s. Misses 5 and 10 lock input for 30 s. Misses
			// 11–14 show the remaining count, e.g. 12 gives 3. From 15 on, onTooManyErrors is
			// called. The count is persisted on each miss, so a restart keeps it.
			errorCount++;
			storage.saveCount(TokenApplication.getContext(), errorCount);
			// Input stays off until MSG_RETRY_DELAY arrives, after 1 s or when the lockout timer
			// ends; at 15 misses nothing here turns it back on.
			mGestureActivity.disableInput();
			if (errorCount >= 15)
			{
				mGestureActivity.onTooManyErrors();//建议重登录
			}
			else if(errorCount >= 5 && errorCount < 15)
			{
				if(errorCount == 5 || errorCount == 10)
				{
					// countDown holds the started timer, which shows the time left each second.
					countDown = new LockoutTimer(this, 30000, 1000).start();
				}
				else if (errorCount < 10)
				{
					mGestureActivity.showToast("解锁密码错误，请重新输入");
					sendDelayedMessage(MSG_RETRY_DELAY, 1000);
				}
				else if (errorCount > 10)
				{
					// From the 11th miss the forget button is shown as well.
					mGestureActivity.showForgetButton();
					mGestureActivity.showToast("你还可以输入" + (15 - errorCount) + "次," + (15 - errorCount)+ "次后请重新登录");
					sendDelayedMessage(MSG_RETRY_DELAY, 1000);
				}
			}
			/**
			 * 等待1s
			 */
			else
			{
				mGestureActivity.showToast("解锁密码错误，请重新输入");
				sendDelayedMessage(MSG_RETRY_DELAY, 1000);
			}
		}
	}
	/**
	 * 关闭手势密码校验
	 * @param input 当前输入的手势
	 */
	@Override
	public void onCloseVerify(List input)
	{
		// As in verifyPattern, pattern must be loaded by hasSavedPattern first. Only lock_key is
		// removed here.
		if (input.equals(pattern))
		{
			storage.removeValue(TokenApplication.getContext(), "user_info", "lock_key");
			mGestureActivity.showToast("手势密码已关闭");
			mGestureActivity.onLockStateChanged();
		}
		else
		{
			// Misses here are neither counted nor stored; the grid is simply reset after 1 s.
			mGestureActivity.showToast("解锁密码错误，请重新输入");
			sendDelayedMessage(MSG_RETRY_DELAY, 1000);
			mGestureActivity.showWrongPattern();
		}
	}
	/**
	 * 重置密码
	 * @param input 当前输入的手势
	 */
	@Override
	public void onResetInput(List input)
	{
		if (step == STEP_VERIFY)
		{
			// wrongAttempts starts at 1, so five tries are checked. After the first miss it is 2
			// and the message offers 4 more.
			if (wrongAttempts <= 5)
			{
				if(input.equals(pattern))
				{
					mGestureActivity.disableInput();
					// step is set directly, not through updateStep, so the creation-only STEP_SET
					// branch and its MSG_RETRY_DRAW do not run; MSG_ASK_NEW reopens input 800 ms
					// later.
					step = STEP_SET;
					mGestureActivity.updateDrawStatus(2);
					sendDelayedMessage(MSG_ASK_NEW, 800);
					return;
				}
				mGestureActivity.showWrongPattern();
				mGestureActivity.disableInput();
				wrongAttempts++;
				mGestureActivity.showToast("密码错误，请重新输入，还可尝试" + (5 - wrongAttempts + 1) + "次");
				sendDelayedMessage(MSG_WRONG_RETRY, 800);
				return;
			}
			else
			{
				// After this call the step check below does nothing, because step is still
				// STEP_VERIFY.
				mGestureActivity.onTooManyErrors();
			}
		}

		// Reached only after the old pattern was accepted; STEP_SET comes from the match above and
		// STEP_CONFIRM from MSG_ASK_CONFIRM.
		if (step != STEP_VERIFY)
		{
			// A short drawing keeps the current stage; MSG_WRONG_RETRY reopens the grid.
			if (input.size() < 4)
			{
				mGestureActivity.showToast("手势密码过短（至少连接4个点），请重新输入");
				mGestureActivity.showWrongPattern();
				mGestureActivity.disableInput();
				sendDelayedMessage(MSG_WRONG_RETRY, 800);
			}
			else if (step == STEP_SET)
			{
				// Replaces the old pattern in memory only; lock_key keeps the old one until
				// MSG_SAVE_DONE.
				pattern = new ArrayList<>(input);
				mGestureActivity.disableInput();
				mGestureActivity.updateDrawStatus(2);
				sendDelayedMessage(MSG_ASK_CONFIRM, 800);
			}
			else if (step == STEP_CONFIRM)
			{
				if (pattern.equals(input))
				{
					mGestureActivity.disableInput();
					mGestureActivity.updateDrawStatus(2);
					sendDelayedMessage(MSG_SAVE_DONE, 800);
				}
				else
				{
					mGestureActivity.showWrongPattern();
					mGestureActivity.disableInput();
					sendDelayedMessage(MSG_CONFIRM_MISMATCH, 800);
				}
			}
		}
	}
	/**
	 * 启用手势密码轨迹显示
	 */
	@Override 
	public void enableTraces()
	{
		// getFlag defaults to true, so an unset flag is remembered as true.
		showTraces = storage.getFlag(TokenApplication.getContext(), "user_info", "show_traces");
		storage.saveFlag(TokenApplication.getContext(), "user_info", "show_traces", true);
	}
	/**
	 * 恢复进入页面前的轨迹显示设置
	 */
	@Override
	public void restoreTraces()
	{
		// Must follow enableTraces; otherwise the field's starting value true is written.
		storage.saveFlag(TokenApplication.getContext(), "user_info", "show_traces", showTraces);
	}
	/**
	 * 开启手势密码
	 */
	@Override 
	public void enableGesture()
	{
		// Sets only open_lock; the pattern itself is saved elsewhere.
		storage.updateFlag(TokenApplication.getContext(), "user_info", "open_lock", true);
	}
	/**
	 * 检查是否已保存手势密码
	 * @return 是否已保存
	 */
	@Override 
	public boolean hasSavedPattern()
	{
		// A null or empty string means there is no pattern; otherwise the string is decoded into
		// pattern, which the verify, close and reset checks compare against.
		String storedPattern = storage.getStoredValue(TokenApplication.getContext(), "user_info", "lock_key");
		boolean saved = true;
		if (storedPattern == null || storedPattern.equals(""))
		{
			saved = false;
		}
		else
		{
			this.pattern = LockPatternView.stringToPattern(storage.getStoredValue(TokenApplication.getContext(), "user_info", "lock_key"));
		}
		return saved;
	}
	
	@Override
	public void loadErrorCount()
	{
		// Restores the stored miss count so verifyPattern goes on from it instead of 0, keeping
		// the 5, 10 and 15 thresholds across restarts.
		errorCount = storage.getWrongCount(TokenApplication.getContext());
	}
	
	@Override
	public void clearLock()
	{
		// Removes the accounts and, when none remain, the stored pattern and miss count, then
		// sends the user to login.
		storage.clear();
		mGestureActivity.goToLogin();
	}

	@Override
	public void saveErrorCount()
	{
		storage.saveCount(TokenApplication.getContext(),errorCount);		
	}
}
