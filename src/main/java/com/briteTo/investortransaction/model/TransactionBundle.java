package com.briteTo.investortransaction.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Groups a mail summary with lists of amounts, product details and inbox items.
 */
public class TransactionBundle implements Parcelable
{
  private MailBody summary;
  private ArrayList<Amount> attachments;
  private ArrayList<ProductDetail> notices;
  private ArrayList<InboxItem> goals;

  public ArrayList<InboxItem> getGoals()
  {
    return this.goals;
  }

  public ArrayList<ProductDetail> getNotices()
  {
    return this.notices;
  }

  public ArrayList<Amount> getAttachments()
  {
    return this.attachments;
  }

  public MailBody getSummary()
  {
    return this.summary;
  }

  public void setGoals(ArrayList<InboxItem> goals)
  {
    this.goals = goals;
  }

  public void setNotices(ArrayList<ProductDetail> notices)
  {
    this.notices = notices;
  }

  public void setAttachments(ArrayList<Amount> attachments)
  {
    this.attachments = attachments;
  }

  public void setSummary(MailBody summary)
  {
    this.summary = summary;
  }

  /** Inbox mails: the same list as getGoals(). */
  public ArrayList<InboxItem> getInboxList()
  {
    return this.goals;
  }

  /** Sent mails: the same list as getNotices(). */
  public ArrayList<ProductDetail> getSentList()
  {
    return this.notices;
  }

  /** Compose subjects: the same list as getAttachments(). */
  public ArrayList<Amount> getComposeList()
  {
    return this.attachments;
  }

  /** The opened mail a reply is written to: the same as getSummary(). */
  public MailBody getReplyList()
  {
    return this.summary;
  }

  public TransactionBundle(Parcel in)
  {
    // writeList records each element's type, so readList needs a loader that can resolve these
    // model classes.
    ClassLoader loader = TransactionBundle.class.getClassLoader();
    if (this.goals != null)
    {
      in.readList(this.goals, loader);
    }
    if (this.notices != null)
    {
      in.readList(this.notices, loader);
    }
    if (this.attachments != null)
    {
      in.readList(this.attachments, loader);
    }
    if (this.summary != null)
    {
      this.summary = ((MailBody)in.readParcelable(loader));
    }
  }

  public TransactionBundle()
  {
  }

  public int describeContents()
  {
    return 0;
  }

  /**
   * Each field is written only when it is non-null, so the Parcel's layout depends on which fields
   * are set.
   */
  public void writeToParcel(Parcel dest, int flags)
  {
    if (this.goals != null)
    {
      dest.writeList(this.goals);
    }
    if (this.notices != null)
    {
      dest.writeList(this.notices);
    }
    if (this.attachments != null)
    {
      dest.writeList(this.attachments);
    }
    if (this.summary != null)
    {
      dest.writeParcelable(this.summary, flags);
    }
  }

  public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
  {
    public TransactionBundle createFromParcel(Parcel source)
    {
      return new TransactionBundle(source);
    }

    public TransactionBundle[] newArray(int size)
    {
      return new TransactionBundle[size];
    }
  };
}
