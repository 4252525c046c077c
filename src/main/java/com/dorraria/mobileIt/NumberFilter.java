/*
 * Keeps an EditText to text that parses as a long and fits a length limit, putting back the last
 * accepted text after any edit that breaks the rule. beforeTextChanged records the cursor,
 * afterTextChanged either stores the new text in strOldValue or restores the old text and cursor,
 * and onTextChanged calls the static textchangeevent callback. isOK applies the full-length rule:
 * exactly intOtherFilterLen characters, or, when that is 0, 9 characters for text starting "02"
 * and 10 or 11 for any other text.
 */
package com.dorraria.mobileIt;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

public class NumberFilter 
{
	
	public interface TextChangeEvent
	{
		public void onChange();
	}
	/**
	 * Static, so one callback is shared by every instance; it is called on each change, reverts
	 * included, when it is not null.
	 */
	public static TextChangeEvent textchangeevent=null;
	
	
	public String strInvalidMessage="";
	String strOldValue="";
	/**
	 * Used by isOK and the watcher; 0 switches to the phone-style rules, which allow up to 11
	 * characters while typing.
	 */
	public int intOtherFilterLen = 3;
	EditText edittext=null;
	/**
	 * When false, neither the revert nor the focus-loss check runs.
	 */
	public boolean OnFilter = true;
	/**
	 * Cursor start captured in beforeTextChanged and used to place the cursor again after a
	 * revert.
	 */
	int lastStartSelection;
	Context myContext;

	private NumberFilter(View v,Context context)
	{
		myContext = context;
		edittext = (EditText)v;
		On_Text_Change_Event();
	}
	
	/**
	 * The constructor is private, so this is the way in; listeners are attached at once.
	 */
	public static NumberFilter register(View v,Context context)
	{
		return new NumberFilter(v,context);
	}
	
	public boolean isOK()
	{
		boolean blnFlag = false;
		String strNewValue = edittext.getText().toString();
		
		// isNumeric uses Long.parseLong, so empty text fails and a signed value such as "-12"
		// passes.
		if (isNumeric(strNewValue) == true)
		{
			if (intOtherFilterLen != 0)
			{
				if (strNewValue.length() == intOtherFilterLen)
				{
					blnFlag = true;
				}
			}
			else
			{
				// The length check comes first, so substring(0,2) cannot throw; "021234567" passes
				// with 9 characters, "0312345678" with 10.
				if (strNewValue.length() >= 9)
				{
					if (strNewValue.substring(0,2).equals("02"))
					{
						if(strNewValue.length() == 9)
						{
							blnFlag = true;
						}
					}
					else
					{
						if (strNewValue.length() == 10 || strNewValue.length() == 11)
						{
							blnFlag = true;
						}	
					}
				}
			}			
		}
		
		return blnFlag;
	}
	
	private void On_Text_Change_Event()
	{
		
		edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() 
		{
			public void onFocusChange(View v, boolean hasFocus)
			{
	        	if (OnFilter == true)
	        	{
		            if(hasFocus !=true)
		            {
		            	if(edittext.getText().toString().equalsIgnoreCase("")!=true)
			            {
			            	if(NumberFilter.this.isOK() == false)
			                {
			            		// Only moves the cursor to the end; the incomplete text is kept.
			            		edittext.setSelection(edittext.getText().length());
			                }
			            }
		            }
	        	}
	            
	        }
		});
		
		edittext.addTextChangedListener(new TextWatcher()
		{
			public void  afterTextChanged(Editable arg0)
			{
				if (OnFilter == true)
	        	{
					int intLen = edittext.getText().length();
		    		String strNewValue = edittext.getText().toString();
		    		// Reject non-numeric input or input longer than the allowed length; restore the previous value
		    		if (!isNumeric(strNewValue) && intLen >0 || 
		    				intLen > (intOtherFilterLen == 0 ? 11 : intOtherFilterLen) ||
		    				(intLen > 9 && strNewValue.substring(0,2).equals("02") && intOtherFilterLen == 0) )
		    		{
		    			// Copied because setText calls this watcher again and beforeTextChanged
		    			// overwrites lastStartSelection.
		    			int templastStartSelection = lastStartSelection;
		    			
		    			edittext.setText(strOldValue);
		    			// Clamped because the restored text can be shorter than the old cursor
		    			// position.
		    			edittext.setSelection(templastStartSelection > edittext.length() ? edittext.length() : templastStartSelection);
		    		}
		    		else
		    		{
		    			strOldValue = strNewValue;
		    		}
	        	}
				
				
			}
			
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) 
			{
				lastStartSelection = edittext.getSelectionStart();	
			}
			
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
			{
				if (textchangeevent !=null)
				{
					textchangeevent.onChange();
				}
			}
			
			
		});
	};
	
	private boolean isNumeric(String strValue)
    {
        try
        {
            // More than 19 digits overflows the long range and returns false.
            Long.parseLong(strValue);
            return true;
        }
        catch (NumberFormatException nfe)
        {
        }
        return false;
    }
	
	
}
