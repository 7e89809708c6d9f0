/*
 * EditText that caps how many lines the user can enter, using an InputFilter appended after any
 * filters already present. The cap comes from the XML attribute lineLimit, defaults to 0, and a
 * value of zero or less turns the check off. On each edit the filter counts newline characters in
 * the inserted text and in the current text. When the total exceeds lineLimit - 1, it cuts the
 * insertion just before the newline that would go over.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import de.talnolor.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LimitLinesEditText extends AppCompatEditText {

    public int lineLimit;

    public LimitLinesEditText(Context context) {
        super(context);
        init(context, null);
    }

    public LimitLinesEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LimitLinesEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Every constructor runs this. The existing filters are copied into a list so those set by the
     * superclass stay active, with the line filter running after them.
     */
    public final void init(Context context, AttributeSet attrs) {
        //set a filter that limits the number of lines
        List<InputFilter> inputFilterList = new ArrayList<>(Arrays.asList(this.getFilters()));
        inputFilterList.add(new LineLimitFilter());
        setFilters(inputFilterList.toArray(new InputFilter[inputFilterList.size()]));
        
		//read lineLimit from the xml attributes
		if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LimitLinesEditText, 0, 0);
            if (a != null) {
                // Without XML attributes, or without a lineLimit value, the field stays 0, which
                // disables the filter.
                lineLimit = a.getInteger(R.styleable.LimitLinesEditText_lineLimit, 0);
            }
        }
    }
    
	public class LineLimitFilter implements InputFilter {
		
		/**
		 * Calculates the amount of newlines in the string.
		 */
		public final int countNewlines(final String text) {
	        // Null text yields 0.
	        int count = 0;
	        if (text != null) {
	        	for (int i=0; i<text.length(); i++) {
	        		if ((text.charAt(i) == '\n')) {
	        			count++;
	        		}
	        	}
	        }
	        return count;
		}
		
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
		                           int dstart, int dend) {
			// lineLimit is read from the outer view on every call, so changing the field later
			// affects the next edit.
			if (lineLimit <= 0) return null; //null means "accept original"
			String newText = source.toString();
	        int newLines = countNewlines(newText);
	        // This counts newlines across the whole current text, including any range dstart..dend
	        // that the edit is about to replace.
	        int oldLines = countNewlines(dest.toString());
	        // A limit of N lines allows N - 1 newline characters in total.
	        if ((newLines + oldLines) > (lineLimit -1) ) { 
				int lines_possible = lineLimit -1; // number of lines allowed
				// Example: lineLimit 3, existing text with 1 newline, pasted "a\nb\nc". The total
				// of 3 exceeds 2, so this value is 1. The second newline at index 3 makes
				// currentLines 2 > 1, and "a\nb" is returned. If the old text already exceeds the
				// limit, this value is negative and the cut happens at the first character, so the
				// whole insertion is dropped.
				int lines_possible_continuously = lines_possible - oldLines;
	        	int currentLines = 0;
	        	//count characters and truncate string after lineLimit is reached
	        	for (int currentChar=0; currentChar<newText.length();currentChar++) {
	        		if ((newText.charAt(currentChar) == '\n')) {
	                    currentLines++;
	        		}
	        		if (currentLines > lines_possible_continuously) return source.subSequence(start, currentChar);
				}
	        	return source.subSequence(start, end);
	        } else {
	        	return null; //null means "accept original"
	        }
		}

	}
	
	@Override
	public void setMaxLines(int maxlines) {
		super.setMaxLines(maxlines);
	}

}
