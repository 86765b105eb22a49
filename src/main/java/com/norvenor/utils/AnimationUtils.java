/*
 * Static helpers that animate views in and out: drops from above the parent, wobbles, fades, scale
 * pulses, slides and a progress-bar fill, all built from ObjectAnimator and AnimatorSet. Most of
 * the animating methods set their view to VISIBLE in an onAnimationStart listener, so a view
 * hidden beforehand, for example with inVisibleView or goneView, stays hidden through any start
 * delay and appears only when its motion begins. Stages of a multi-step effect are linked by
 * creating and starting the next animator from the previous one's onAnimationEnd, so they run
 * strictly one after another. Offsets come from getHeight, getTop, getLeft and getWidth at call
 * time, so the views must already be laid out, and every method that vibrates casts its Context to
 * Activity.
 */
package com.norvenor.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvenor.enums.DirectType;
import com.norvenor.interfaces.AnimationInterface;
import com.norvenor.mode.ProgressView;

import java.util.List;

public class AnimationUtils {
	
	/*******************************************************************************************************************/
	/**
	 * 球的滑动事件
	 * @param mContext		上下文
	 * @param vibrateTime	震动时间
	 * @param view			被添加动画的view
	 * @param directType    左：LEFT  右：RIGHT  无：NONE
	 * @param delay			动画延时开始时间
	 * @param anInterface	动画结束回调
	 */
	public static void hitAnim(final Context mContext, final long vibrateTime, final View view, final DirectType directType, long delay,
			
			final AnimationInterface anInterface
			) {
		
		// Starts the view shifted up by its own height plus its top inside the parent, so its
		// bottom edge sits on the parent's top edge, then lets it fall to its layout position in
		// 400 ms; e.g. height 100 and top 300 start at -400, placing the view from -100 to 0.
		ObjectAnimator animator_b = ObjectAnimator.ofFloat(view, "TranslationY", new float[]{-(view.getHeight() + view.getTop()),0f}).setDuration(400);

		// The end listener fires when the fall finishes, so the callback and vibration mark the
		// moment of impact, before any wobble that follows.
		animator_b.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				 // Made visible only here, so the view is not seen waiting at its final spot
				 // during the start delay.
				 view.setVisibility(View.VISIBLE);
				// The pivot is a bottom corner so the wobble rocks the view about the edge it
				// landed on: bottom-right for RIGHT, bottom-left for LEFT and for NONE, where no
				// rotation runs.
				if (directType == DirectType.RIGHT) {
					view.setPivotX(view.getWidth());
					view.setPivotY(view.getHeight());
				}else {
					view.setPivotX(0f);
					view.setPivotY(view.getHeight());
				}
				
				super.onAnimationStart(animation);
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				if (anInterface != null) {
					anInterface.animEnd();
				}
				
				// Vibrates only for a positive duration; this path requires mContext to be an
				// Activity, since the cast fails for any other Context.
				if (vibrateTime > 0) {
					Vibrator vibrator = (Vibrator) ((Activity) mContext).getSystemService(Context.VIBRATOR_SERVICE);
					vibrator.vibrate(vibrateTime);
				}
				
				super.onAnimationEnd(animation);
			}
		});
		
		// NONE plays only the fall; LEFT and RIGHT follow the fall with a three-step settle.
		if (directType == DirectType.NONE) {
			
			animator_b.setStartDelay(delay);
			animator_b.start();
		}else {
			// LEFT tips the view to -5 degrees and RIGHT to +5, then it swings to -1, 2 and
			// finally 0 over 100, 70 and 40 ms, so the full sequence lasts 400 + 210 = 610 ms
			// after the delay.
			ObjectAnimator animator_c = ObjectAnimator.ofFloat(view, "Rotation", new float[]{directType == DirectType.LEFT?-5.0f:5.0f,-1f}).setDuration(100);
			ObjectAnimator animator_d = ObjectAnimator.ofFloat(view, "Rotation", new float[]{-1f,2f}).setDuration(70);
			ObjectAnimator animator_e = ObjectAnimator.ofFloat(view, "Rotation", new float[]{2f,0f}).setDuration(40);
			AnimatorSet bouncer =  new AnimatorSet();
			// Each play(x).after(y) makes x start when y ends, giving the order fall, c, d, e.
			bouncer.play(animator_c).after(animator_b);
			bouncer.play(animator_d).after(animator_c);
			bouncer.play(animator_e).after(animator_d);
			
			// The delay is set on the whole set rather than on animator_b, so every step shifts by
			// the same amount.
			bouncer.setStartDelay(delay);
			bouncer.start();
		}
		
	}
	
	/*******************************************************************************************************************/
	/**
	 * 先放大再缩回
	 * @param rate		缩放比例
	 * @param time		动画时间
	 */
	public static void animaExAdnShrink(final View view_pig, final float rate, final long time) { 
		// The second call wins, so the X pivot ends at the integer half of the width; the Y pivot
		// is left as it is.
		view_pig.setPivotX(0.0F);
		view_pig.setPivotX(view_pig.getWidth() / 2);
		
		//变大
		AnimatorSet animatorSetEx;
	    animatorSetEx = new AnimatorSet();
	    // Grows both axes together from 1 to rate over time; e.g. rate 1.2 and time 300 reach 120%
	    // at 300 ms and, after the shrink stage, return to 100% at 600 ms.
	    final ObjectAnimator animatorX = ObjectAnimator.ofFloat(view_pig, "ScaleX", new float[]{1.0F, rate}).setDuration(time);
	    final ObjectAnimator animatorY = ObjectAnimator.ofFloat(view_pig, "ScaleY", new float[]{1.0F, rate}).setDuration(time);
	    animatorSetEx.play(animatorX).with(animatorY);
	    animatorSetEx.start();
	    // The shrink stage is built only when the grow set ends, so the two stages never overlap.
	    animatorSetEx.addListener(new AnimatorListenerAdapter() {
	    	@Override
	    	public void onAnimationEnd(Animator animation) {
	    		 // The pivot is re-read from the current width before scaling back from rate to 1
	    		 // over the same time.
	    		 view_pig.setPivotX(0.0F);
	    	     view_pig.setPivotX(view_pig.getWidth() / 2);
	    	     
	    	     // 变小
	    	     AnimatorSet animatorSetEx;
	    	     animatorSetEx = new AnimatorSet();
	    	     final ObjectAnimator animatorX= ObjectAnimator.ofFloat(view_pig, "ScaleX", new float[]{rate, 1.0F}).setDuration(time);
	    	     final ObjectAnimator animatorY = ObjectAnimator.ofFloat(view_pig, "ScaleY", new float[]{rate, 1.0F}).setDuration(time);
	    	     animatorSetEx.play(animatorX).with(animatorY);
	    	     animatorSetEx.start();
	    		super.onAnimationEnd(animation);
	    	}
		});
	    
	    	
	}
	
	/*******************************************************************************************************************/
	/**
	 * 利率球下落
	 * @param view
	 * @param view_rates
	 * @param time
	 * @param delay
	 * @param mContext
	 */
	public static void coinRateAnim(View view, View view_rates, long time, long delay, final Context mContext) {
		// Convenience overload with no end callback; the landing vibration still happens.
		coinRateAnim(view, view_rates, time, delay, mContext, null);
	}
	
	public static void coinRateAnim(final View view, final View view_rates, final long time, final long delay, final Context mContext, final AnimationInterface animationInterface) {
		AnimatorSet animatorSet = new AnimatorSet();
		// Horizontal target is half the width of view_rates minus the view's own left, in integer
		// pixels; e.g. view_rates 600 wide and a view left of 100 move the view 200 px right, so
		// its left edge ends 300 px from its parent's left. Both axes share one duration, so the
		// view moves in a straight line.
		final ObjectAnimator objectAnimaX = ObjectAnimator.ofFloat(view,"TranslationX",0f,view_rates.getWidth() / 2 - view.getLeft()).setDuration(time); 
		// Starts above its rest position by its own height plus the height of view_rates, so it
		// falls in from beyond the top of that container.
		final ObjectAnimator objectAnimaY = ObjectAnimator.ofFloat(view,"TranslationY",-(view.getHeight() + view_rates.getHeight()),0f).setDuration(time); 
	 animatorSet.play(objectAnimaX).with(objectAnimaY);
	 animatorSet.setStartDelay(delay);
	 animatorSet.addListener(new AnimatorListenerAdapter() {
		@Override
		public void onAnimationStart(Animator animation) {
			// Visibility flips once the delay has elapsed, not when the method is called.
			view.setVisibility(View.VISIBLE);
			super.onAnimationStart(animation);
		}
		@Override
		public void onAnimationEnd(Animator animation) {
			
		    // A 5 ms vibration fires on every landing, before the optional callback; mContext must
		    // be an Activity for the cast.
		    Vibrator vibrator01 = (Vibrator) ((Activity) mContext).getSystemService(Context.VIBRATOR_SERVICE);
		    vibrator01.vibrate(5);
		    if (animationInterface != null) {
				animationInterface.animEnd();
			}
			super.onAnimationEnd(animation);
		}
	 });
	 animatorSet.start();
	}
	

	/*******************************************************************************************************************/
	/**
	 * 显示数字变大
	 */
	public static void showAddRate(final TextView tv_dynamic_rate, final float ex_rate, final long time) {
		// Fades in over a fixed 300 ms; only then does the grow-then-shrink pulse start, each half
		// lasting time, so the whole effect takes 300 + 2 * time ms.
		ObjectAnimator alphalAnim = ObjectAnimator.ofFloat(tv_dynamic_rate, "Alpha", new float[] { 0f, 1.0f }).setDuration(300);
		alphalAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				tv_dynamic_rate.setVisibility(View.VISIBLE);
				super.onAnimationStart(animation);
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				// The second call wins: the X pivot is the integer half width read after the fade
				// has finished.
				tv_dynamic_rate.setPivotX(0.0F);
				tv_dynamic_rate.setPivotX(tv_dynamic_rate.getWidth() / 2);

				// 变大
				AnimatorSet animatorSetEx;
				animatorSetEx = new AnimatorSet();
				final ObjectAnimator animatorX = ObjectAnimator.ofFloat(tv_dynamic_rate, "ScaleX", new float[] { 1.0F, ex_rate }).setDuration(time);
				final ObjectAnimator animatorY = ObjectAnimator.ofFloat(tv_dynamic_rate, "ScaleY", new float[] { 1.0F, ex_rate }).setDuration(time);
				animatorSetEx.play(animatorX).with(animatorY);
				animatorSetEx.start();
				animatorSetEx.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						tv_dynamic_rate.setPivotX(0.0F);
						tv_dynamic_rate.setPivotX(tv_dynamic_rate.getWidth() / 2);

						// 变小
						AnimatorSet animatorSetEx;
						animatorSetEx = new AnimatorSet();
						final ObjectAnimator animatorX= ObjectAnimator.ofFloat(tv_dynamic_rate, "ScaleX", new float[]{ex_rate, 1.0F}).setDuration(time);
						final ObjectAnimator animatorY = ObjectAnimator.ofFloat(tv_dynamic_rate, "ScaleY", new float[]{ex_rate, 1.0F}).setDuration(time);
						animatorSetEx.play(animatorX).with(animatorY);
						animatorSetEx.start();
						super.onAnimationEnd(animation);
					}
				});

			}
		});
		
		alphalAnim.start();
	}
	
	/*******************************************************************************************************************/
	/**
	 * 标签滑动动画
	 * 
	 * @param view					执行动画的View
	 * @param view_labels    		标签View的父View
	 * @param time					时长
	 * @param delay					延时执行
	 * @param degree				最后 旋转度数
	 * @param mContext
	 */
	public static void labelRateAnim(final View view, final View view_labels, final long time, final long delay, final int degree, final Context mContext) {
		AnimatorSet animatorSet = new AnimatorSet();
		// Falls from above by its own height plus the height of view_labels while turning about
		// all three axes from 0 to degree, so the label lands tilted.
		final ObjectAnimator objectAnimaY = ObjectAnimator.ofFloat(view, "TranslationY", new float[] { -(view.getHeight() + view_labels.getHeight()), 0f });
		ObjectAnimator rotationAnimX = ObjectAnimator.ofFloat(view, "RotationX", new float[] { 0f, degree });
		ObjectAnimator rotationAnimY = ObjectAnimator.ofFloat(view, "RotationY", new float[] { 0f, degree });
		ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(view, "Rotation", new float[] { 0f, degree });
		// setDuration on an AnimatorSet overrides each child's duration, so all four animators
		// take exactly time.
		animatorSet.setDuration(time);
		animatorSet.setStartDelay(delay);

		// The three with() links put all four animators in one group that starts together once the
		// delay elapses.
		animatorSet.play(objectAnimaY).with(rotationAnimX);
		animatorSet.play(rotationAnimX).with(rotationAnimY);
		animatorSet.play(rotationAnimY).with(rotationAnim);

		// Visibility is tied to the translation's start, which is when the delayed group actually
		// begins.
		objectAnimaY.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				view.setVisibility(View.VISIBLE);
				super.onAnimationStart(animation);
			}

		});
		animatorSet.start();
	}
	
	/*******************************************************************************************************************/
	/**
	 * 渐现
	 * 
     */
	public static ObjectAnimator alphaAnim(final View view) {
		// Returned without being started: the caller chooses when to call start() or adds it to an
		// AnimatorSet; the 200 ms fade makes the view VISIBLE only once it runs.
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "Alpha", new float[] { 0f, 1.0f }).setDuration(200);
		objectAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				view.setVisibility(View.VISIBLE);
				super.onAnimationStart(animation);
			}
		});

		return objectAnimator;
	}
	
	/*******************************************************************************************************************/
	/**
	 *下落提示语
	 * 
	 * @param view_parent			 父view
	 * @param coin_view    		     执行动画view
	 * @param time					时长
	 * @param degree				旋转角度
	 * @param mContext
	 */
	public static void coinHintAnim(final View view_parent , final View coin_view, final long time, final long delay, final int degree, final DirectType directType, final Context mContext) {
		// First stage: a drop from above view_parent over time after delay. Each later stage is
		// created in the previous stage's end listener, giving the order drop, hop up 10 px in 200
		// ms, 6 ms vibration, settle back in 100 ms, 3 ms vibration, then an optional tilt and
		// slide.
		ObjectAnimator objectAnimaY = ObjectAnimator.ofFloat(coin_view, "TranslationY", new float[]{-(view_parent.getHeight() + coin_view.getHeight()),0f}).setDuration(time);
		objectAnimaY.setStartDelay(delay);
		objectAnimaY.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				coin_view.setVisibility(View.VISIBLE);
				super.onAnimationStart(animation);
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				
				// The hop uses fixed pixel values, so its size does not scale with the view.
				ObjectAnimator objectAnim = ObjectAnimator.ofFloat(coin_view, "TranslationY", new float[] { 0f, -10 }).setDuration(200);
				objectAnim.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						// Both vibrations require mContext to be an Activity.
						Vibrator vibrator01 = (Vibrator) ((Activity) mContext).getSystemService(Context.VIBRATOR_SERVICE);
						vibrator01.vibrate(6);
						
						ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(coin_view, "TranslationY", new float[] { -10, 0f }).setDuration(100);
						objectAnimator.addListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
								Vibrator vibrator01 = (Vibrator) ((Activity) mContext).getSystemService(Context.VIBRATOR_SERVICE);
								vibrator01.vibrate(3);
								// LEFT slides left and rotates to -degree, RIGHT mirrors it and
								// NONE stops here; the slide distance is half the view's height,
								// not its width, in integer pixels. E.g. height 80, time 900 and
								// degree 15 slide 40 px and turn 15 degrees over 300 ms.
								if (directType == DirectType.LEFT) {
									AnimatorSet animatorSet = new AnimatorSet();
									ObjectAnimator objectAnim = ObjectAnimator.ofFloat(coin_view, "TranslationX", new float[] { 0f, -(coin_view.getHeight()/2) });
									ObjectAnimator objAnim = ObjectAnimator.ofFloat(coin_view, "Rotation", new float[] { 0f, -degree});
									animatorSet.play(objectAnim).with(objAnim);
									animatorSet.setDuration(time/3);
									animatorSet.start();
									
								}else if (directType == DirectType.RIGHT) {
									AnimatorSet animatorSet = new AnimatorSet();
									ObjectAnimator objVal = ObjectAnimator.ofFloat(coin_view, "TranslationX", new float[] { 0f, coin_view.getHeight()/2 });
									ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(coin_view, "Rotation", new float[] { 0f, degree });
									animatorSet.play(objVal).with(rotationAnim);
									animatorSet.setDuration(time/3);
									animatorSet.start();
								}
								super.onAnimationEnd(animation);
							}
						});
						objectAnimator.start();
						super.onAnimationEnd(animation);
					}
				});
				objectAnim.start();
				
				super.onAnimationEnd(animation);
			}

		});
		objectAnimaY.start();
	}
	
	/*******************************************************************************************************************/
	/**
	 * 显示金额
	 * 
     */
	public static void showTitle(final View view_title , final TextView tv_amount) {
		// Fades view_title in over 2 s, then pulses tv_amount from scale 1 to 1.2 in 600 ms and
		// back, 1200 ms per axis.
		ObjectAnimator alphalAnim = ObjectAnimator.ofFloat(view_title, "Alpha", new float[] { 0f, 1.0f }).setDuration(2000);
		alphalAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				view_title.setVisibility(View.VISIBLE);
				super.onAnimationStart(animation);
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				ObjectAnimator animatorX = ObjectAnimator.ofFloat(tv_amount, "ScaleX", new float[]{1.0f,1.2f}).setDuration(600);
				ObjectAnimator animatorY = ObjectAnimator.ofFloat(tv_amount, "ScaleY", new float[]{1.0f,1.2f}).setDuration(600);
				// One repeat in REVERSE mode plays the animation forward and then backward, so the
				// text ends at its original size.
				animatorX.setRepeatCount(1);
				animatorX.setRepeatMode(ValueAnimator.REVERSE);
				animatorY.setRepeatCount(1);
				animatorY.setRepeatMode(ValueAnimator.REVERSE);
				animatorX.start();
				animatorY.start();
				
				super.onAnimationEnd(animation);
			}
		});
		alphalAnim.start();
	}
	
	/*******************************************************************************************************************/
	/**
	 * 显示利率、期限
	 * 
     */
	public static void showTitle(final View view_title , final TextView tv_title1, final TextView tv_title2 ) {
		// Same 2 s fade as the two-argument overload, followed by pulses of tv_title1 and then
		// tv_title2, one after the other.
		ObjectAnimator alphalAnim = ObjectAnimator.ofFloat(view_title, "Alpha", new float[] { 0f, 1.0f }).setDuration(2000);
		alphalAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				view_title.setVisibility(View.VISIBLE);
				super.onAnimationStart(animation);
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				ObjectAnimator animatorX = ObjectAnimator.ofFloat(tv_title1, "ScaleX", new float[]{1.0f,1.2f}).setDuration(600);
				ObjectAnimator animatorY = ObjectAnimator.ofFloat(tv_title1, "ScaleY", new float[]{1.0f,1.2f}).setDuration(600);
				animatorX.setRepeatCount(1);
				animatorX.setRepeatMode(ValueAnimator.REVERSE);
				animatorY.setRepeatCount(1);
				animatorY.setRepeatMode(ValueAnimator.REVERSE);
				animatorX.start();
				animatorY.start();
				
				// onAnimationEnd fires only after the reverse repeat has finished, so tv_title2
				// starts once tv_title1 is back at normal size, 1200 ms after the fade ends.
				animatorY.addListener(new AnimatorListenerAdapter() {
					
					@Override
					public void onAnimationEnd(Animator animation) {
						ObjectAnimator animatorX = ObjectAnimator.ofFloat(tv_title2, "ScaleX", new float[]{1.0f,1.2f}).setDuration(600);
						ObjectAnimator animatorY = ObjectAnimator.ofFloat(tv_title2, "ScaleY", new float[]{1.0f,1.2f}).setDuration(600);
						animatorX.setRepeatCount(1);
						animatorX.setRepeatMode(ValueAnimator.REVERSE);
						animatorY.setRepeatCount(1);
						animatorY.setRepeatMode(ValueAnimator.REVERSE);
						animatorX.start();
						animatorY.start();
						super.onAnimationEnd(animation);
					}
				});
				
			}
		});
		alphalAnim.start();
	}
	
	/*******************************************************************************************************************/
	/**
	 * 显示进度（不加特殊标识）
	 */
	public static void showProgress(View... views ) {
		for (final View view : views) {
			// ObjectAnimator drives the int property width through the setWidth setter of a
			// ProgressView wrapping each view, from 0 to the view's current width over 1.5 s; a
			// view not yet measured reports width 0 and so has nothing to grow. All views start
			// together.
			ObjectAnimator objectAnim = ObjectAnimator.ofInt(new ProgressView(view), "width", 0,view.getWidth()).setDuration(1500);
			objectAnim.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					view.setVisibility(View.VISIBLE);
					super.onAnimationStart(animation);
				}
			});
			objectAnim.start();
		}
		
	}
	
	/*******************************************************************************************************************/
	/**
	 * 显示火箭
	 * 
     */
	public static void showRocketAnim(final ImageView iv_rocket) {
		// Reverse of the drop in hitAnim: after a fixed 1 s delay the rocket moves up by its
		// height plus its top over 800 ms, ending fully above the parent's top edge, and it stays
		// there.
		ObjectAnimator animator_b = ObjectAnimator.ofFloat(iv_rocket, "TranslationY", new float[]{0f,-(iv_rocket.getHeight() + iv_rocket.getTop())}).setDuration(800);
		animator_b.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				iv_rocket.setVisibility(View.VISIBLE);
				super.onAnimationStart(animation);
			}
		});
		
		animator_b.setStartDelay(1000);
		animator_b.start();
	}
	
	/*******************************************************************************************************************/
	/**
	 * 显示动画
	 * 
     */
	public static void showView(final View view) {
		// Same pattern as alphaAnim, but started at once and lasting 1.5 s.
		ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "Alpha", new float[] { 0f, 1.0f }).setDuration(1500);
		alphaAnim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				view.setVisibility(View.VISIBLE);
				super.onAnimationStart(animation);
			}
		});
		alphaAnim.start();
	}
	
	/*******************************************************************************************************************/
	/**
	 * 将view 设置为 View.INVISIBLE
	 * @param views
	 */
	public static void inVisibleView(View... views) {
		// INVISIBLE hides the views but keeps their layout space, unlike goneView.
		for (View view : views) {
			view.setVisibility(View.INVISIBLE);
		}
	}
	
	/*******************************************************************************************************************/
	/**
	 * 将view 设置为 GONE
	 * @param views
	 */
	public static void goneView(View... views) {
		// GONE removes the views from layout, so siblings can move into their space.
		for (View view : views) {
			view.setVisibility(View.GONE);
		}
	}
	
	/*******************************************************************************************************************/
	/**
	 * 将view添加进 list集合
	 * @param listViews
	 * @param views
	 */
	public static void addViews(List<View> listViews , View... views) {
		// Appends in argument order; listViews must support add, and duplicates are not filtered.
		for (View view : views) {
			listViews.add(view);
		}
	}
	
	/*******************************************************************************************************************/
	/**
	 * 将view 设置为 GONE , 旋转角度还原
	 * @param views
	 */
	public static void goneRotationView(View... views) {
		// Only a rotated view gets its X translation animated back to 0, using the default
		// duration; rotation is reset instantly and the view is hidden at once, so that animation
		// runs while the view is GONE. An unrotated view keeps whatever translation it has.
		for (View view : views) {
			if (view.getRotation() != 0) {
				ObjectAnimator objectAnim = ObjectAnimator.ofFloat(view, "TranslationX", new float[] { view.getTranslationX() , 0f });
				objectAnim.start();
			}
			view.setRotation(0);
			view.setVisibility(View.GONE);
		}
	}

}
