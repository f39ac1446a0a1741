/*
 * Bundles four optional parts, a MailBody summary and three lists of InboxItem, ProductDetail and
 * Amount, and passes them through parcels. An int flag guards each part, so a null part survives a
 * round trip as null rather than as an empty list. The second group of getters returns the same
 * references as the first under different names, so a change made through one is seen through the
 * other.
 */
package com.briteTo.investortransaction.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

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

  /**
   * Reads the four flags in the writer's order: goals, notices, attachments, then summary. A zero
   * flag leaves its field null; otherwise a fresh list is filled by readList. For example, flags
   * 1,0,0,1 leave notices and attachments null.
   */
  public TransactionBundle(Parcel in)
  {
    // readList and readParcelable need a class loader that can see the element classes; this
    // class's loader serves all four parts.
    ClassLoader loader = TransactionBundle.class.getClassLoader();
    if (in.readInt() != 0)
    {
      this.goals = new ArrayList<InboxItem>();
      in.readList(this.goals, loader);
    }
    if (in.readInt() != 0)
    {
      this.notices = new ArrayList<ProductDetail>();
      in.readList(this.notices, loader);
    }
    if (in.readInt() != 0)
    {
      this.attachments = new ArrayList<Amount>();
      in.readList(this.attachments, loader);
    }
    if (in.readInt() != 0)
    {
      // The cast relies on writeToParcel having put a MailBody at this position whenever summary
      // was non-null.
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
   * Each field is preceded by a presence flag and written only when it is non-null, so the reader
   * knows which fields are set.
   */
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeInt(this.goals != null ? 1 : 0);
    if (this.goals != null)
    {
      dest.writeList(this.goals);
    }
    dest.writeInt(this.notices != null ? 1 : 0);
    if (this.notices != null)
    {
      dest.writeList(this.notices);
    }
    dest.writeInt(this.attachments != null ? 1 : 0);
    if (this.attachments != null)
    {
      dest.writeList(this.attachments);
    }
    dest.writeInt(this.summary != null ? 1 : 0);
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
