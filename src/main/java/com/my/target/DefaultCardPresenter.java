/*
 * Builds a promo screen in code as a FrameLayout whose children stack in add order. From the
 * bottom they are the background image, then a column of header, content and status with the
 * button panel, then the end card, a centred spinner, and a top-end bar with AdChoices and close.
 * Every user action goes out through CardPresenterListener, while the setters only change text,
 * colours and visibility. The action button's meaning is kept in buttonState, which setButtonState
 * writes and the click handler reads; setBanner re-applies it so a new call-to-action text reaches
 * a button already in that state.
 */
package com.my.target;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.target.common.models.ImageData;

/**
 * The promo layout: the header over the content (or, with none, the background image, which is
 * then the banner's click), the status line and the panel with its button; over them the end
 * card, the loading spinner, the AdChoices mark and the close button.
 */
public class DefaultCardPresenter implements CardPresenter {

    /**
     * Opaque grey defaults for the buttons; setBanner restyles the two call-to-action buttons, and
     * the close button keeps BUTTON_COLOR under its fill layer.
     */
    private static final int BUTTON_COLOR = 0xff444444;
    private static final int BUTTON_PRESSED_COLOR = 0xff222222;
    private static final int CLOSE_FILL_COLOR = 0xff888888;

    @NonNull
    final CardPresenterListener listener;
    @Nullable
    final View content;
    @NonNull
    final FrameLayout root;
    @NonNull
    final AdImageView backgroundView;
    @NonNull
    final LinearLayout panel;
    @NonNull
    final TextView actionButton;
    @NonNull
    final TextView soundView;
    @NonNull
    final TextView skipButton;
    @NonNull
    final ProgressBar progressView;
    @NonNull
    final LinearLayout endCard;
    @NonNull
    final TextView endTitleView;
    @NonNull
    final TextView endCtaButton;
    @NonNull
    final TextView adChoicesButton;
    @NonNull
    final TextView closeButton;
    @NonNull
    private final ClipDrawable closeFill;
    /**
     * Read from DimenTable KEY_13 and set before any button is made, since button() uses it for
     * padding, margins and corner radius.
     */
    private final int padding;
    /**
     * 0 means call-to-action, 1 pause, any other value replay; starting at 0 matches the initial
     * ctaText label.
     */
    private int buttonState;
    @Nullable
    private String buttonText;
    @NonNull
    private String ctaText = "Open";

    public DefaultCardPresenter(@NonNull View header, @NonNull View status, @NonNull CardPresenterListener listener,
                                @Nullable View content, @NonNull DimenTable dimens, @NonNull Context context) {
        this.listener = listener;
        this.content = content;
        padding = dimens.getDimen(DimenTable.KEY_13);
        root = new FrameLayout(context);

        backgroundView = new AdImageView(context);
        backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(backgroundView, matchParent());

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Zero height with weight 1 makes the middle slot take all height left over by header,
        // status and panel.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f);
        if (content != null) {
            column.addView(content, contentParams);
        } else {
            // The Space keeps status and panel at the bottom, and since neither it nor the column
            // takes clicks, a tap on the middle reaches the background view below, which is then
            // the banner click.
            column.addView(new Space(context), contentParams);
            backgroundView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DefaultCardPresenter.this.listener.onCardClicked(null);
                }
            });
        }
        column.addView(status, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        panel = new LinearLayout(context);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(padding, padding, padding, padding);
        actionButton = button(context, ctaText);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatched on buttonState at click time, so one listener serves all three
                // labels.
                onActionButtonClicked();
            }
        });
        panel.addView(actionButton);
        soundView = button(context, "Sound on");
        // Only a label that setSoundState rewrites; it starts hidden and takes no clicks.
        soundView.setClickable(false);
        soundView.setVisibility(View.GONE);
        panel.addView(soundView);
        skipButton = button(context, "Skip");
        skipButton.setVisibility(View.GONE);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DefaultCardPresenter.this.listener.onVideoSkipped();
            }
        });
        panel.addView(skipButton);
        column.addView(panel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(column, matchParent());

        endCard = new LinearLayout(context);
        endCard.setOrientation(LinearLayout.VERTICAL);
        endCard.setGravity(Gravity.CENTER);
        endCard.setVisibility(View.GONE);
        endTitleView = new TextView(context);
        endTitleView.setTextSize(22);
        endCard.addView(endTitleView);
        endCtaButton = button(context, ctaText);
        endCtaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DefaultCardPresenter.this.listener.onCardClicked(null);
            }
        });
        endCard.addView(endCtaButton);
        root.addView(endCard, matchParent());

        progressView = new ProgressBar(context);
        progressView.setIndeterminate(true);
        progressView.setVisibility(View.GONE);
        // Added after the end card, so the spinner draws over it.
        root.addView(progressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout topBar = new LinearLayout(context);
        topBar.setPadding(padding, padding, padding, padding);
        adChoicesButton = button(context, "AdChoices");
        adChoicesButton.setVisibility(View.GONE);
        adChoicesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DefaultCardPresenter.this.listener.onAdChoicesClicked();
            }
        });
        topBar.addView(adChoicesButton);
        // The close button fills from the left as its countdown runs.
        closeButton = button(context, "Close");
        // A ClipDrawable starts at level 0 and draws nothing, so the fill shows only once
        // setCountdown or disableClose sets a level.
        closeFill = new ClipDrawable(new ColorDrawable(CLOSE_FILL_COLOR), Gravity.START, ClipDrawable.HORIZONTAL);
        closeButton.setBackground(new LayerDrawable(new Drawable[]{new ColorDrawable(BUTTON_COLOR), closeFill}));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DefaultCardPresenter.this.listener.onVideoClosed();
            }
        });
        topBar.addView(closeButton);
        // Added last, so AdChoices and close stay above every other layer.
        root.addView(topBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    @NonNull
    private static FrameLayout.LayoutParams matchParent() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @NonNull
    private TextView button(@NonNull Context context, @NonNull String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        button.setPadding(padding * 2, padding, padding * 2, padding);
        ViewUtils.setCornerRadiusBackground(button, BUTTON_COLOR, BUTTON_PRESSED_COLOR, padding);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // With padding 12 a button gets 24 horizontal and 12 vertical padding and a 6 margin on
        // each side.
        params.setMargins(padding / 2, padding / 2, padding / 2, padding / 2);
        button.setLayoutParams(params);
        return button;
    }

    /**
     * The call-to-action clicks the banner; pause stops the video and ends the tap's panel; replay
     * clicks the content, which replays an ended video.
     */
    private void onActionButtonClicked() {
        // For example, after setButtonState(1, null) a tap stops the video and ends the banner tap
        // instead of clicking the banner.
        if (buttonState == 0) {
            listener.onCardClicked(null);
        } else if (buttonState == 1) {
            listener.onVideoStopped();
            listener.onBannerTapEnded();
        } else if (content != null) {
            // With no content view the replay state does nothing.
            content.performClick();
        }
    }

    @NonNull
    @Override
    public View getView() {
        return root;
    }

    @Override
    public void setBanner(@NonNull Banner banner) {
        ImageAdStyle style = banner.getPromoStyleSettings();
        root.setBackgroundColor(style.getBackgroundColor());
        endCard.setBackgroundColor(style.getBackgroundColor());
        endTitleView.setText(banner.domain);
        endTitleView.setTextColor(style.getTitleColor());
        // A null or empty banner text falls back to the same "Open" the buttons started with.
        ctaText = TextUtils.isEmpty(banner.getCtaText()) ? "Open" : banner.getCtaText();
        for (TextView cta : new TextView[]{actionButton, endCtaButton}) {
            cta.setTextColor(style.getCtaTextColor());
            ViewUtils.setCornerRadiusBackground(cta, style.getCtaColor(), style.getCtaHighlightColor(), padding);
        }
        endCtaButton.setText(ctaText);
        // Re-applies the stored state so the action button picks up the new ctaText while in state
        // 0.
        setButtonState(buttonState, buttonText);
        // Shown only when the banner carries AdChoices.
        adChoicesButton.setVisibility(banner.getAdChoices() != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setBackgroundImage(@Nullable ImageData image) {
        if (image == null) {
            // Clears the view so an earlier image does not stay behind a banner without one.
            backgroundView.setImageBitmap(null);
        } else {
            ImageLoader.load(image, backgroundView);
        }
    }

    @Override
    public void resetPanel() {
        // Passes true while the end card is hidden and false while it shows.
        listener.applyPanelColor(endCard.getVisibility() != View.VISIBLE);
    }

    @Override
    public void setPlaybackVisible(boolean visible) {
        panel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setButtonState(int state, @Nullable String text) {
        buttonState = state;
        buttonText = text;
        // For example, state 2 with null shows "Replay" and state 2 with "Again" shows "Again";
        // the text is ignored in states 0 and 1.
        actionButton.setText(state == 0 ? ctaText : state == 1 ? "Pause" : text == null ? "Replay" : text);
    }

    @Override
    public void setProgressVisible(boolean visible) {
        progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEndCardVisible(boolean visible) {
        endCard.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showEndScreen() {
        if (content != null) {
            // INVISIBLE rather than GONE keeps the content's slot, so header and status stay where
            // they were.
            content.setVisibility(View.INVISIBLE);
        }
        panel.setVisibility(View.GONE);
        endCard.setVisibility(View.VISIBLE);
    }

    @Override
    public void setCountdown(int seconds, float fraction) {
        // Close stays disabled while the countdown runs.
        closeButton.setEnabled(false);
        closeButton.setText(String.valueOf(seconds));
        // The level scale runs 0 to 10000, so a fraction of 0.25 gives 2500 and fills the left
        // quarter; the value is not clamped here.
        closeFill.setLevel((int) (fraction * 10000));
    }

    @Override
    public void hideCloseButton() {
        closeButton.setVisibility(View.GONE);
    }

    @Override
    public void disableClose() {
        // Enables the button, restores its label and fills it completely at level 10000, ending
        // the countdown look.
        closeButton.setEnabled(true);
        closeButton.setText("Close");
        closeFill.setLevel(10000);
    }

    @Override
    public void setSoundState(boolean on) {
        soundView.setText(on ? "Sound on" : "Sound off");
    }

    @Override
    public void setPanelColor(int color) {
        panel.setBackgroundColor(color);
    }
}
