/*
 * Wraps an activity's content view in a title bar that holds a title text and two buttons, and
 * installs itself as the activity's content view. Each button has a current action, which picks
 * its background image, and an optional handler. A click runs the handler when one is set and
 * otherwise the action's built-in behaviour. Call the setters only after a constructor that takes
 * a content view, because only those constructors inflate the layout and look up the child views.
 */
package com.belradex.app.runner.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belradex.app.runner.R;
import com.belradex.app.runner.activity.PlayMusicActivity;
import com.belradex.app.runner.activity.SettingsActivity;

public class TitleBarView  extends LinearLayout{
    
	public interface TitleBarButtonHandler{
    	public void handle();
    }
	
    /**
     * Value object that holds one screen's actions and handlers for both buttons, plus its title
     * text.
     */
    public static class TitleBarStatus{
    	private TitleBarButtonAction leftTitleBarButtonAction;
    	private TitleBarButtonAction rightTitleBarButtonAction;
    	private TitleBarButtonHandler leftTitleBarButtonHandler;
    	private TitleBarButtonHandler rightTitleBarButtonHandler;
    	private String titleBarText;
    	
    	public TitleBarStatus(TitleBarButtonAction leftTitleBarButtonAction,TitleBarButtonHandler leftTitleBarButtonHandler, TitleBarButtonAction rightTitleBarButtonAction,TitleBarButtonHandler rightTitleBarButtonHandler,String titleBarText){
    		this.leftTitleBarButtonAction=leftTitleBarButtonAction;
    		this.leftTitleBarButtonHandler=leftTitleBarButtonHandler;
    		this.rightTitleBarButtonAction=rightTitleBarButtonAction;
    		this.rightTitleBarButtonHandler=rightTitleBarButtonHandler;
    		this.titleBarText=titleBarText;
    	}

		public TitleBarButtonAction getLeftTitleBarButtonAction() {
			return leftTitleBarButtonAction;
		}

		public TitleBarButtonAction getRightTitleBarButtonAction() {
			return rightTitleBarButtonAction;
		}

		public TitleBarButtonHandler getLeftTitleBarButtonHandler() {
			return leftTitleBarButtonHandler;
		}

		public TitleBarButtonHandler getRightTitleBarButtonHandler() {
			return rightTitleBarButtonHandler;
		}

		public String getTitleBarText() {
			return titleBarText;
		}
    	
    	
    }

    private TextView titleBarText;
    private Button titleBarLeftButton;
    private Button titleBarRightButton;
    private TitleBarButtonAction currentLeftTitleBarButtonAction;
    private TitleBarButtonHandler currentLeftTitleBarButtonHandler;
    private TitleBarButtonAction currentRightTitleBarButtonAction;
    private TitleBarButtonHandler currentRightTitleBarButtonHandler;
    Context context;
    LinearLayout content_layout;

    /**
     * Each action carries the drawable used as its button background. None has id 0, but that id
     * is never applied, because the setters clear the background for None instead.
     */
    public static enum TitleBarButtonAction {
        Settings(R.drawable.button_title_settings), 
        Music(R.drawable.button_title_music), 
        Save(R.drawable.button_title_save), 
        Back(R.drawable.button_title_back), 
        None(0);

        private int backgroundResourceID;

        TitleBarButtonAction(int bgRID) {
            backgroundResourceID = bgRID;
        }

        public int getBackgroundResourceID() {
            return backgroundResourceID;
        }
    }
    
    /**
     * Inflates nothing, so the title and button fields stay null; the setters that touch the
     * buttons need one of the other constructors.
     */
    public TitleBarView(Context context){
        super(context);
        this.setDrawingCacheEnabled(true);
    }
    
    public TitleBarView(Context context,View contentView,String title){
    	this(context,contentView);
    	// A null or empty title leaves whatever text the layout defines.
    	setTitleBarText(title);
    }

    public TitleBarView(Context context,View contentView){
        super(context);
        
        this.setDrawingCacheEnabled(true);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root makes title_bar's views this view's children, so findViewById
        // below can find content_layout and the title bar widgets.
        inflater.inflate(R.layout.title_bar, this);
        content_layout = (LinearLayout) findViewById(R.id.content_layout);
        content_layout.addView(contentView,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        // The context must be an Activity, or this cast throws ClassCastException; setContentView
        // then replaces whatever the activity showed with this view.
        Activity activity = (Activity)context;
        activity.setContentView(this);
        // Must run before the listeners below are attached, because it fills the button fields
        // they are set on.
        initTitleBar();
        titleBarLeftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v){
            	// The handler field is read at click time, so a later setLeftTitleBarButton call
            	// changes what this click does.
            	if (currentLeftTitleBarButtonHandler!=null)
            		currentLeftTitleBarButtonHandler.handle();
            	else
            		onTitleBarButtonClick(currentLeftTitleBarButtonAction);
            }
        });
        titleBarRightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	if (currentRightTitleBarButtonHandler!=null)
            		currentRightTitleBarButtonHandler.handle();
            	else
            		onTitleBarButtonClick(currentRightTitleBarButtonAction);
            }
        });
        
    }
    
	private void initTitleBar() {
        titleBarText = (TextView) findViewById(R.id.tb_title);
        titleBarLeftButton = (Button) findViewById(R.id.tb_left);
        titleBarRightButton = (Button) findViewById(R.id.tb_right);
    }

    /**
     * Settings and Music start their activities from the stored context, and Back finishes the
     * hosting activity. Save and None do nothing here, so they need a handler to do anything.
     */
    private void onTitleBarButtonClick(TitleBarButtonAction action) {

        if (action != null) {
            switch (action) {
                // 设置
                case Settings: {
                    Intent i = new Intent(context, SettingsActivity.class);
                    context.startActivity(i);
                }
                    break;
                    
                case Music: {
                    Intent intent = new Intent(context, PlayMusicActivity.class);
                    context.startActivity(intent);
                }
                	
                	break;

                // 返回
                case Back: {
                    Activity ac = (Activity) context;
                    ac.finish();
                }
                    break;

                default:
                    break;
            }
        }
    }
    
    public void setLeftTitleBarButton(TitleBarButtonAction action,
            TitleBarButtonHandler handler) {
        // A null action is ignored entirely, so the handler is not stored either and the previous
        // action and handler stay in effect.
        if (action != null) {
            this.currentLeftTitleBarButtonAction = action;

            if (action == TitleBarButtonAction.None) {
                 titleBarLeftButton.setBackgroundDrawable(null);
            } else {
                 titleBarLeftButton.setBackgroundResource(action
                        .getBackgroundResourceID());
            }
            
            // A null handler sends clicks to the action's built-in behaviour.
            this.currentLeftTitleBarButtonHandler=handler;
            
            return ;
        }
    }

    public void setRightTitleBarButton(TitleBarButtonAction action,
            TitleBarButtonHandler handler) {
        if (action != null) {
            this.currentRightTitleBarButtonAction = action;

            if (action == TitleBarButtonAction.None) {
                titleBarRightButton.setBackgroundDrawable(null);
            } else {
                titleBarRightButton.setBackgroundResource(action
                        .getBackgroundResourceID());
            }
            
            this.currentRightTitleBarButtonHandler=handler;
        }
    }

    public void setTitleBarBackgroundResource(int resid) {
        // Guarded so that it does nothing on a title bar built without the layout.
        if (titleBarText != null) {
            titleBarText.setBackgroundResource(resid);
        }
    }

    public void setTitleBarText(String text) {
        if (text != null && text.length() > 0 && titleBarText != null) {
            titleBarText.setText(text);
        }
    }

    public void hideLeftTitleBarButton() {
        // Requires a layout constructor, which sets the button fields.
        titleBarLeftButton.setVisibility(View.GONE);
    }

    public void hideRightTitleBarButton() {
        titleBarRightButton.setVisibility(View.GONE);
    }
}
