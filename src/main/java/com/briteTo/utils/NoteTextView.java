package com.briteTo.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.ui.customviews.IPruMFTextView;

/**
 * This class object is used as a View that displays a portion of a text to the user with limited
 * lines which add show more/show less option according to user.
 * 
 *         
 */
public class NoteTextView extends IPruMFTextView
{
    /**
     * While this is true, the trimmed text with the collapsed label is shown; tapping the label
     * flips it.
     */
    private boolean expanded = true;

    private int trimLength;
    private CharSequence collapsedText;
    private CharSequence expandedText;
    private int trimLines;
    private int clickableColor;
    private boolean showCollapseLabel;
    private int trimMode;

    private CharSequence fullText;
    private TextView.BufferType bufferType;
    private int trimEndIndex;

    private ToggleSpan toggleSpan;

    public NoteTextView (final Context context)
    {
        this(context, null);
    }

    /**
     * Note TextView constructor for displaying text in it 
     * 
     * <p>
     * Used to identify the View specified in XML, and any attributes used to style it.
     * </p>
     * 
     * @param context
     *          the parameter of the current application context
     *          
     * @param attrs
     *          the parameter of attribute array passed to the constructor, to apply styles to view
     */
    public NoteTextView (final Context context, final AttributeSet attrs)
    {
        super(context, attrs);

        //get all style attributes defined in attrs file
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ReadMoreTextView);
        
        // The defaults are 240 characters, 3 lines, trim mode 0 (by lines) and a visible collapse
        // label.
        this.trimLength = a.getInt(4, 240);
        int cllapsedText = a.getResourceId(2,
                R.string.read_more);
        int expandedText = a.getResourceId(3,
                R.string.read_less);
        this.collapsedText = getResources().getString(cllapsedText);
        this.expandedText = getResources().getString(expandedText);
        this.trimLines = a.getInt(5, 3);
        this.clickableColor = a.getColor(0,
                ContextCompat.getColor(context, R.color.red_symbol));
        this.showCollapseLabel = a.getBoolean(1, true);
        this.trimMode = a.getInt(6,
                0);

        a.recycle();

        this.toggleSpan = new ToggleSpan();

        // This is the only place the layout listener is added. Line trimming therefore needs
        // trimMode 0 at construction; setTrimMode later does not add it.
        this.registerLayoutListener();

        updateText();
    }
    
    /**
     * this method is called to display the trimmed text
     * 
     */
    private void updateText ()
    {
        // Calls super so the override is bypassed and fullText keeps the untrimmed text.
        super.setText(getDisplayableText(), this.bufferType);
        // LinkMovementMethod is needed for the ClickableSpan to get taps. The transparent
        // highlight hides the tint on the tapped label.
        this.setMovementMethod(LinkMovementMethod.getInstance());
        this.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * <p>
     * Returns the required text for TrimText
     * </p> 
     */
    private CharSequence getDisplayableText ()
    {
        return this.selectText(this.fullText);
    }

    /**
     * This method is used to set the text in the view based on the trim mode
     * <p>
     * Trim mode 1 trims by character length, trim mode 0 trims by number of lines.
     * </p>
     */
    @Override
    public void setText (final CharSequence text, final TextView.BufferType type)
    {
        this.fullText = text;
        this.bufferType = type;

        updateText();
    }

    private CharSequence selectText (final CharSequence text)
    {

        CharSequence result = text;
        // trim by length
        if (this.trimMode == 1 && text != null && text.length() > this.trimLength)
        {
            if (this.expanded)
            {
                result = this.buildCollapsedText();
            }
            else
            {
                result = this.buildExpandedText();
            }
        }
        // trim by lines
        else if (this.trimMode == 0 && text != null && this.trimEndIndex > 0
                && this.trimEndIndex <= text.length())
        {
            if (this.expanded)
            {
                // This counts lines of the text currently laid out.
                if (this.getLayout().getLineCount() > this.trimLines)
                {
                    result = this.buildCollapsedText();
                }
            }
            else
            {
                result = this.buildExpandedText();
            }
        }
        return result;
    }

    /**
     * this method is called to display the trimmed text style of collapsed text
     * 
     */
    private CharSequence buildCollapsedText ()
    {
        int endIndex = this.fullText.length();
        switch (this.trimMode)
        {
            case 0:
                // Leaves room for "... " and the label on the last kept line. With trimEndIndex
                // 120 and a 9-character label, 106 characters are kept. If the result is negative,
                // trimLength + 1, capped at the text length, is used instead.
                endIndex = this.trimEndIndex - ("... ".length() + this.collapsedText.length() + 1);
                if (endIndex < 0)
                {
                    endIndex = Math.min(this.trimLength + 1, this.fullText.length());
                }
                break;
            case 1:
                // Keeps trimLength + 1 characters, which is 241 with the default.
                endIndex = this.trimLength + 1;
            default:
                break;
        }

        SpannableStringBuilder s = new SpannableStringBuilder(this.fullText, 0, endIndex).append(
                "... ").append(this.collapsedText);

        return this.appendSpan(s, this.collapsedText);
    }
    
    /**
     * this method is called to display the trimmed text style of expanded text
     * 
     */
    private CharSequence buildExpandedText ()
    {
        if (this.showCollapseLabel)
        {
            // The label is appended straight after the full text with no separator.
            SpannableStringBuilder s = new SpannableStringBuilder(this.fullText, 0, this.fullText.length()).append(this.expandedText);
            return this.appendSpan(s, this.expandedText);
        }
        else
        {
            return this.fullText;
        }
    }

    /**
     * This method is used as ClickableSpans that enable the user to toggle between expanded, collapsed content the
     * text of the TrimTextView
     */
    private CharSequence appendSpan (final SpannableStringBuilder s, final CharSequence subString)
    {
        // The span covers exactly the label at the end, so only the label is clickable.
        s.setSpan(this.toggleSpan, s.length() - subString.length(), s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }
    
    public void setTrimLength (final int trimLength)
    {
        this.trimLength = trimLength;
        this.updateText();
    }

    /**
     * This and the setters below do not refresh the view. They take effect on the next setText or
     * toggle.
     */
    public void setColorClickableText (final int colorClickableText)
    {
        this.clickableColor = colorClickableText;
    }

    public void setTrimCollapsedText (final CharSequence trimCollapsedText)
    {
        this.collapsedText = trimCollapsedText;
    }

    public void setTrimExpandedText (final CharSequence trimExpandedText)
    {
        this.expandedText = trimExpandedText;
    }

    public void setTrimMode (final int trimMode)
    {
        this.trimMode = trimMode;
    }

    public void setTrimLines (final int trimLines)
    {
        this.trimLines = trimLines;
    }

    /**
     * In line trim mode, registers a one-time layout listener that computes the trim index
     * once the text is laid out and then refreshes the displayed text.
     */
    private void registerLayoutListener ()
    {
        if (this.trimMode == 0)
        {
            final ViewTreeObserver obs = this.getViewTreeObserver();

            obs.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout ()
                {
                    // Fetches the observer again because the one captured at registration may no
                    // longer be alive.
                    final ViewTreeObserver obs = NoteTextView.this.getViewTreeObserver();
                    // Before API 16 the removal method has the older name.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                    {
                        obs.removeGlobalOnLayoutListener(this);
                    }
                    else
                    {
                        obs.removeOnGlobalLayoutListener(this);
                    }

                    NoteTextView.this.computeTrimIndex();

                    NoteTextView.this.updateText();
                }
            });
        }
    }

    /**
     * trimEndIndex becomes the character offset after the last kept line. trimLines 0 keeps one
     * line. Fewer lines than trimLines, or a negative trimLines, gives -1, which turns off line
     * trimming. If an exception is thrown, the previous value stays.
     */
    private void computeTrimIndex ()
    {
        try
        {
            if (this.trimLines == 0)
            {
                this.trimEndIndex = this.getLayout().getLineEnd(0);
            }
            else if (this.trimLines > 0 && this.getLineCount() >= this.trimLines)
            {
                this.trimEndIndex = this.getLayout().getLineEnd(this.trimLines - 1);
            }
            else
            {
                this.trimEndIndex = -1;
            }
        }
        catch (Exception e)
        {
        
        }
    }
    private class ToggleSpan extends ClickableSpan
    {
        @Override
        public void onClick (final View widget)
        {
            // Flips the state and rebuilds the displayed text with the other label.
            NoteTextView.this.expanded = !NoteTextView.this.expanded;
            NoteTextView.this.updateText();
        }

        @Override
        public void updateDrawState (final TextPaint ds)
        {
            // Because super is not called, the default link colour and underline are not applied;
            // only clickableColor is.
            ds.setColor(NoteTextView.this.clickableColor);
        }
    }
}
