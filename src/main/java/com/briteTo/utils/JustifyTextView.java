/*
 * Draws a text view's laid-out lines itself, stretching every line except the last, and except
 * those ending in a newline, to the view's measured width by widening the space after each
 * character. onDraw walks the lines of the existing Layout, keeping the baseline in currentY and
 * the width in viewWidth. It hands each line to be stretched to drawJustifiedLine, which reads
 * both fields, so they must be set before it runs.
 */
package com.briteTo.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.briteTo.ui.customviews.IPruMFTextView;

/**
 * Text view that draws every line except the last one justified to the view width.
 * 
 * @see IPruMFTextView
 */
public class JustifyTextView extends IPruMFTextView
{
    private int currentY;
    private int viewWidth;

    public JustifyTextView (final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    @Override
    protected void onLayout (boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw (final Canvas canvas)
    {
        // Color and drawable state are copied onto the paint because onDraw does not call super
        // and draws every glyph with this paint directly.
        final TextPaint paint = this.getPaint();
        paint.setColor(this.getCurrentTextColor());
        paint.drawableState = this.getDrawableState();
        
        viewWidth = getMeasuredWidth();
        String text = getText().toString();
        
        // The first baseline sits one text size below the top; every line is drawn from x 0.
        currentY = 0;
        currentY += getTextSize();
        
        Layout layout = getLayout();
        if (layout != null) 
        {
        	Paint.FontMetrics fm = paint.getFontMetrics();
    		int fontHeight = (int) Math.ceil(fm.descent - fm.ascent);
    		
        	/* Line height is the total height of a line of text and 
        	 * includes space between the lines, and space below the line 
        	 */ 
            int lineHeight = (int)(fontHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());
        	
            // Line breaks come from the view's own Layout; each line's natural width is measured
            // with the same paint so the stretched line knows how much space is left over.
            for (int i = 0; i < layout.getLineCount(); i++) 
            {
            	int lineStart = layout.getLineStart(i);
            	int lineEnd = layout.getLineEnd(i);
            	float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
            	String line = text.substring(lineStart, lineEnd);

            	// The last line, and empty lines or lines ending in a newline, keep their natural
            	// spacing.
            	if (!isJustifiable(line) || i == layout.getLineCount() - 1) 
            	{
            		canvas.drawText(line, 0, currentY, paint);
            	} 
            	else 
            	{
            		drawJustifiedLine(canvas, lineStart, line, width);
            	}
            	
            	// Every line moves the baseline down by the same lineHeight, whether it was
            	// stretched or not.
            	currentY += lineHeight;
            }
        }
    }
    
    private void drawJustifiedLine(Canvas canvas, int lineStart, String line, float lineWidth)
    {
    	float startX = 0;
    	
    	// Check for indent string
    	if (hasIndent(lineStart, line)) 
		{	
    		String indentString = "  ";
			canvas.drawText(indentString, startX, currentY, getPaint());
			// The indent is drawn at its natural width and cut from the line, so only the rest of
			// the line is stretched.
			startX += StaticLayout.getDesiredWidth(indentString, getPaint());
			line = line.substring(2);
		}
    	
    	int i = 0;
    	// strLen is one less than the character count left after any indent is removed.
    	int strLen = line.length() - 1;
    	
    	// Line starts with two ideographic spaces, draw them unstretched
    	if (line.length() > 2 && line.charAt(0) == '\u3000' && line.charAt(1) == '\u3000')
    	{
    		String blockingString = line.substring(0, 2);
    		float blockingStringWidth = StaticLayout.getDesiredWidth(blockingString, getPaint());
    		canvas.drawText(blockingString, startX, currentY, getPaint());
    		startX += blockingStringWidth;
    		i = 2;
    	} 
    	
    	// Extra space added after each character: with viewWidth 300, lineWidth 270 and 11
    	// characters, strLen is 10, so each character is followed by 3 px beyond its own width.
    	float sumLines = (viewWidth - lineWidth) / strLen;
    	
    	for (; i < line.length(); i++) 
        {
        	// Each character is measured and drawn on its own at startX, and the extra space is
        	// added after every one, the last included.
        	String letter = String.valueOf(line.charAt(i));
        	float letterWidth = StaticLayout.getDesiredWidth(letter, getPaint());
        	canvas.drawText(letter, startX, currentY, getPaint());
        	startX += letterWidth + sumLines;
        }
    }
    
    /**
     * Needs more than three characters so that substring(2) in drawJustifiedLine stays in range.
     */
    private boolean hasIndent(int lineStart, String line) 
	{
		return (line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ');
	}
	
	private boolean isJustifiable(String line) 
	{
		// Paragraph ends stay ragged because a line ending in a newline counts as not justifiable.
		return (line != null && line.length() != 0 && line.charAt(line.length() - 1) != '\n');
	}

}
