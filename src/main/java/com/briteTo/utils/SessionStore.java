package com.briteTo.utils;

/**
 * This class object store the data to be used in application at the time of application lifecycle.
 * 
 *         
 */
public class SessionStore
{
    /**
     * Created on the first getInstance call and kept for the life of the process. Nothing here
     * clears the stored values.
     */
    private static SessionStore instance = null;
    /**
     * These static fields are shared by every caller, even when they are set through instance
     * setters.
     */
    private static String sessionKey;
    private static String sessionId;
    private static String sharedPath;
    private String iconUrl;
    /**
     * This is public and also has a getter and setter, so both paths reach the same value.
     */
    public String title;

    private String primaryValue;
    private String secondaryValue;
    private String labelDefault;
    private String labelAlternate;
    private String term;
    private String detail;
    private String hint;
    private String unit;
    private String currencyCode;
    private String symbol;
    private String format;
    private String prefix;
    private String suffix;
    private String separator;
    private String placeholder;
    private String errorMessage;
    private String subtitle;
    private String secondaryTitle;
    private String tertiaryTitle;
    private String helpText;
    private String alternateTag;
    private String footer;
    private String cancelText;
    /**
     * These are package-private and have setters only.
     */
    String okText, negativeText;
    private String bodyText;
    private String caption;
    private String summary, note;
    private String tooltip;
    private String heading, banner;
    private String message;
    private String buttonText, actionText;
    private String amount, rate;
    private String headerText;
    private String bodyLine;
    
    /**
     * This method is use for get the amount.
     * @return
     * 			string amount
     */
    public String getAmount() {
		return amount;
	}

	/**
     * This method is use for set the amount.
     * @param amount
     * 			amount
     */
	public void setAmount(String amount) {
		this.amount = amount;
	}

	/**
     * This method is use for get the rate.
     * @return
     * 			string rate
     */
	public String getRate() {
		return rate;
	}

	/**
     * This method is use for set the rate.
     * @param rate
     * 			rate
     */
	public void setRate(String rate) {
		this.rate = rate;
	}

	/**
     * This method is use for set the secondary value.
     * @param secondaryAmount
     * 			secondary value
     */
	public void setSecondaryAmount(String secondaryAmount) {
		// This fills secondaryValue, which getValue returns in stage and production builds.
		this.secondaryValue = secondaryAmount;
	}

	private SessionStore ()
    {
    }

    public static SessionStore getInstance ()
    {
        if (instance == null)
        {
            // getInstance has no locking.
            instance = new SessionStore();
        }
        return instance;
    }
    
    /**
     * This method is use for get the icon url.
     * @return
     * 			icon url
     */
    public String getIconUrl ()
    {
        return iconUrl;
    }

    /**
     * This method is use for get the session Id.
     * @return
     * 			sessionId
     */
    public static String getSessionId ()
    {
        return sessionId;
    }

    /**
     * This method is use for set the session Id.
     * @param sessionId
     * 			sessionId
     */
    public void setSessionId (final String sessionId)
    {
    	// An instance method writes the static field, so the session id is shared by all callers.
    	SessionStore.sessionId = sessionId;
    }

    /**
     * This method is use for set the session key.
     * @param sessionKey
     * 			sessionKey
     */
    public void setSessionKey (final String sessionKey)
    {
    	SessionStore.sessionKey = sessionKey;
    }

    /**
     * This method is use for get the sharedPath.
     * @return
     * 			sharedPath
     */
    public static String getSharedPath ()
    {
        return sharedPath;
    }

    /**
     * This method is use for set the sharedPath.
     * @param SharedPath
     * 			sharedPath
     */
    public static void setSharedPath (String SharedPath)
    {
    	SessionStore.sharedPath = SharedPath;
    }

    /**
     * This method is use for get the title.
     * @return
     * 			title 
     */
    public String getTitle ()
    {
        return this.title;
    }

    /**
     * This method is use for set the title.
     * @param title
     * 			title
     */
    public void setTitle (final String title)
    {
        this.title = title;
    }

    /**
     * This method is use for set the icon url.
     * @param iconUrl
     * 			icon url
     */
    public void setIconUrl (final String iconUrl)
    {
        this.iconUrl = iconUrl;
    }

    /**
     * This method is use for get the value.
     * @return
     * 			value
     */
    public String getValue ()
    {
        // Stage and production builds read the value from setSecondaryAmount; other builds read it
        // from setPrimaryValue. Each field is null until its setter runs.
        return BuildFlavor.isStage() || BuildFlavor.isProduction() ? this.secondaryValue : this.primaryValue;
    }

    /**
     * This method is use for set the primary value.
     * @param primaryValue
     * 			primaryValue
     */
    public void setPrimaryValue (final String primaryValue)
    {
        this.primaryValue = primaryValue;
    }

    /**
     * This method is use for get the label.
     * @return
     * 			label
     */
    public String getLabel ()
    {
        // Stage and production builds read labelAlternate; other builds read labelDefault.
        return BuildFlavor.isStage() || BuildFlavor.isProduction() ? this.labelAlternate : this.labelDefault;
    }

    /**
     * This method is use for set the label default.
     * @param labelDefault
     * 			labelDefault
     */
    public void setLabelDefault (String labelDefault)
    {
        this.labelDefault = labelDefault;
    }

    /**
     * This method is use for set the label alternate.
     * @param labelAlternate
     * 			labelAlternate
     */
    public void setLabelAlternate (String labelAlternate)
    {
        this.labelAlternate = labelAlternate;
    }

    /**
     * This method is use for get the HeaderText.
     * @return
     * 			headerText
     */
    public String getHeaderText ()
    {
        return headerText;
    }

    /**
     * This method is use for set the headerText.
     * @param headerText
     * 			headerText
     */
    public void setHeaderText (String headerText)
    {
        this.headerText = headerText;
    }

    /**
     * This method is use for get the bodyLine.
     * @return
     * 			bodyLine
     */
    public String getBodyLine ()
    {
        return this.bodyLine;
    }

    /**
     * This method is use for set the bodyLine.
     * @param bodyLine
     * 			bodyLine
     */
    public void setBodyLine (String bodyLine)
    {
        this.bodyLine = bodyLine;
    }

    /**
     * This method is use for get the Term.
     * @return
     * 			term
     */
    public String getTerm ()
    {
        return this.term;
    }

    /**
     * This method is use for set the Term.
     * @param term
     * 			term
     */
    public void setTerm (String term)
    {
        this.term = term;
    }

    /**
     * This method is use for get the detail.
     * @return
     * 			detail
     */
    public String getDetail ()
    {
        return this.detail;
    }

    /**
     * This method is use for set the detail.
     * @param detail
     * 			detail
     */
    public void setDetail (String detail)
    {
        this.detail = detail;
    }

    /**
     * This method is use for get the hint.
     * @return
     * 			hint
     */
    public String getHint ()
    {
        return this.hint;
    }

    /**
     * This method is use for set the hint.
     * @param hint
     * 			hint
     */
    public void setHint (String hint)
    {
        this.hint = hint;
    }

    /**
     * This method is use for get the unit.
     * @return
     * 			unit
     */
    public String getUnit ()
    {
        return this.unit;
    }

    /**
     * This method is use for set the unit.
     * @param unit
     * 			unit
     */
    public void setUnit (String unit)
    {
        this.unit = unit;
    }

    /**
     * This method is use for get the currencyCode.
     * @return
     * 			currencyCode
     */
    public String getCurrencyCode ()
    {
        return this.currencyCode;
    }

    /**
     * This method is use for set the currencyCode.
     * @param currencyCode
     * 			currencyCode
     */
    public void setCurrencyCode (String currencyCode)
    {
        this.currencyCode = currencyCode;
    }

    /**
     * This method is use for get the symbol.
     * @return
     * 			symbol
     */
    public String getSymbol ()
    {
        return this.symbol;
    }

    /**
     * This method is use for set the symbol.
     * @param symbol
     * 			symbol
     */
    public void setSymbol (String symbol)
    {
        this.symbol = symbol;
    }

    /**
     * This method is use for get the format.
     * @return
     * 			format
     */
    public String getFormat ()
    {
        return this.format;
    }

    /**
     * This method is use for set the format.
     * @param format
     * 			format
     */
    public void setFormat (String format)
    {
        this.format = format;
    }

    /**
     * This method is use for get the Prefix.
     * @return
     * 			prefix
     */
    public String getPrefix ()
    {
        return this.prefix;
    }

    /**
     * This method is use for set the Prefix.
     * @param prefix
     * 			prefix
     */
    public void setPrefix (String prefix)
    {
        this.prefix = prefix;
    }

    /**
     * This method is use for get the Suffix.
     * @return
     * 			suffix
     */
    public String getSuffix ()
    {
        return this.suffix;
    }

    /**
     * This method is use for set the Suffix.
     * @param suffix
     * 			suffix
     */
    public void setSuffix (String suffix)
    {
        this.suffix = suffix;
    }

    /**
     * This method is use for get the separator.
     * @return
     * 			separator
     */
    public String getSeparator ()
    {
        return this.separator;
    }

    /**
     * This method is use for set the separator.
     * @param separator
     * 			separator
     */
    public void setSeparator (String separator)
    {
        this.separator = separator;
    }

    /**
     * This method is use for get the placeholder.
     * @return
     * 			placeholder
     */
    public String getPlaceholder ()
    {
        return this.placeholder;
    }

    /**
     * This method is use for set the placeholder.
     * @param placeholder
     * 			placeholder
     */
    public void setPlaceholder (String placeholder)
    {
        this.placeholder = placeholder;
    }

    /**
     * This method is use for get the error message.
     * @return
     * 			errorMessage
     */
    public String getErrorMessage ()
    {
        return this.errorMessage;
    }

    /**
     * This method is use for set the error message.
     * @param errorMessage
     * 			errorMessage
     */
    public void setErrorMessage (String errorMessage)
    {
        this.errorMessage = errorMessage;
    }

    /**
     * This method is use for get the secondary title.
     * @return
     * 			secondaryTitle
     */
    public String getSecondaryTitle ()
    {
        return this.secondaryTitle;
    }

    /**
     * This method is use for set the secondary title.
     * @param secondaryTitle
     * 			secondaryTitle
     */
    public void setSecondaryTitle (String secondaryTitle)
    {
        this.secondaryTitle = secondaryTitle;
    }

    /**
     * This method is use for get the Tertiary Title.
     * @return
     * 			Tertiary title
     */
    public String getTertiaryTitle ()
    {
        return this.tertiaryTitle;
    }
    
    /**
     * This method is use for set the Tertiary Title.
     * @param tertiaryTitle
     * 			tertiaryTitle
     */
    public void setTertiaryTitle (String tertiaryTitle)
    {
        this.tertiaryTitle = tertiaryTitle;
    }

    /**
     * This method is use for get the help text.
     * @return
     * 			helpText
     */
    public String getHelpText ()
    {
        return this.helpText;
    }

    /**
     * This method is use for set the help text.
     * @param helpText
     * 			helpText
     */
    public void setHelpText (String helpText)
    {
        this.helpText = helpText;
    }

    /**
     * This method is use for get the alternate Tag.
     * @return
     * 			alternate Tag.
     */
    public String getAlternateTag ()
    {
        return this.alternateTag;
    }

    /**
     * This method is use for set the alternate Tag.
     * @param alternateTag
     * 			alternateTag
     */
    public void setAlternateTag (String alternateTag)
    {
        this.alternateTag = alternateTag;
    }

    /**
     * This method is use for get the current session Id.
     * @return
     * 			sessionId
     */
    public static String currentSessionId(){
    	// This returns the same static value as getSessionId.
    	return getSessionId();
    }
    
    /**
     * This method is use for get the footer.
     * @return
     * 			footer
     */
    public String getFooter ()
    {
        return footer;
    }

    /**
     * This method is use for set the footer.
     * @param footer
     * 			footer
     */
    public void setFooter (String footer)
    {
        this.footer = footer;
    }

    /**
     * This method is use for set the body text.
     * @param bodyText
     * 			bodyText
     */
    public void setBodyText (String bodyText)
    {
        this.bodyText = bodyText;
    }

    /**
     * This method is use for get the caption.
     * @return
     * 			caption
     */
    public String getCaption ()
    {
        return caption;
    }

    /**
     * This method is use for set the caption.
     * @param caption
     * 			caption
     */
    public void setCaption (String caption)
    {
        this.caption = caption;
    }

    /**
     * This method is use for set the summary.
     * @param summary
     * 			summary
     */
    public void setSummary (String summary)
    {
        this.summary = summary;
    }

    /**
     * This method is use for set the note.
     * @param note
     * 			note
     */
    public void setNote (String note)
    {
        this.note = note;
    }

    /**
     * This method is use for get the banner.
     * @return
     * 			banner
     */
    public String getBanner ()
    {
        return banner;
    }

    /**
     * This method is use for set the banner.
     * @param banner
     * 			banner
     */
    public void setBanner (String banner)
    {
        this.banner = banner;
    }

    /**
     * This method is use for get the heading.
     * @return
     * 			heading 
     */
    public String getHeading ()
    {
        return heading;
    }

    /**
     * This method is use for set the heading.
     * @param heading
     * 			heading
     */
    public void setHeading (String heading)
    {
        this.heading = heading;
    }

    /**
     * This method is use for get the subtitle.
     * @return
     * 			subtitle
     */
    public String getSubtitle ()
    {
        return subtitle;
    }

    /**
     * This method is use for set the subtitle.
     * @param subtitle
     * 			subtitle
     */
    public void setSubtitle (String subtitle)
    {
        this.subtitle = subtitle;
    }

    /**
     * This method is use for set the tooltip.
     * @param tooltip
     * 			tooltip
     */
    public void setTooltip (String tooltip)
    {
        this.tooltip = tooltip;
    }

    /**
     * This method is use for get the message.
     * @return
     * 			message
     */
    public String getMessage ()
    {
        return this.message;
    }

    /**
     * This method is use for set the message.
     * @param message
     * 			message
     */
    public void setMessage (String message)
    {
        this.message = message;
    }

    /**
     * This method is use for get the button text.
     * @return
     * 			buttonText
     */
    public String getButtonText ()
    {
        return this.buttonText;
    }

    /**
     * This method is use for set the button text.
     * @param buttonText
     * 			buttonText
     */
    public void setButtonText (String buttonText)
    {
        this.buttonText = buttonText;
    }

    /**
     * This method is use for get the action text.
     * @return
     * 			actionText
     */
    public String getActionText ()
    {
        return this.actionText;
    }

    /**
     * This method is use for set the action text.
     * @param actionText
     * 			actionText
     */
    public void setActionText (String actionText)
    {
        this.actionText = actionText;
    }

    /**
     * This method is use for get the cancel text.
     * @return
     * 			cancelText
     */
    public String getCancelText ()
    {
        return this.cancelText;
    }

    /**
     * This method is use for set the cancel text.
     * @param cancelText
     * 			cancelText
     */
    public void setCancelText (String cancelText)
    {
        this.cancelText = cancelText;
    }

    /**
     * This method is use for set the ok text.
     * @param okText
     * 			okText
     */
    public void setOkText (String okText)
    {
        this.okText = okText;
    }

    /**
     * This method is use for set the negative text.
     * @param negativeText
     * 			negativeText
     */
    public void setNegativeText (String negativeText)
    {
        this.negativeText = negativeText;
    }

    /**
     * Same as setNegativeText.
     */
    public void setSubtitleText (String negativeText)
    {
        setNegativeText(negativeText);
    }

}
