/*
 * Sends mailbox, email-subject and RM-details requests through RequestHandler and copies the
 * parsed replies into the shared TransactionCache bundle. For mailbox calls, sendReply uses the
 * same MailAction to choose the request body (buildRequestUrl) and the expected reply type
 * (responseType). storeResponse then casts the reply by that action and passes it to a save
 * method. Email subjects land in the bundle's attachments, which SchemeListDialogFragment reads
 * back, while RM contacts go straight to the listener without being cached. Each call reads the
 * session token from PreferenceManager, falling back to an empty string.
 */
package com.briteTo.investortransaction.contactrm;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briteTo.investortransaction.kyc.KycUrls;
import com.briteTo.investortransaction.model.Amount;
import com.briteTo.investortransaction.model.Contact;
import com.briteTo.investortransaction.model.Credentials;
import com.briteTo.investortransaction.model.InboxItem;
import com.briteTo.investortransaction.model.MailBody;
import com.briteTo.investortransaction.model.ProductDetail;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.model2.ServiceEndpoints;
import com.briteTo.investortransaction.model2.TransactionRequests;
import com.briteTo.investortransaction.folio.MailMessage;
import com.briteTo.investortransaction.folio.MessageDetails;
import com.briteTo.investortransaction.folio.MessageSummary;
import com.briteTo.investortransaction.folio.SubjectInfo;
import com.briteTo.network.ServiceEndpoints.PortalAction;
import com.briteTo.transaction.api.OAuthHelper;
import com.briteTo.transaction.api.RequestHandler;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.transaction.model2.StatusResponse2;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.PreferenceManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Kicks off the mailbox, e-mail subject and RM details API calls
 * and stores the results based on the {@link KycUrls.MailAction}.
 */
public class ContactRmRepository {

    /**
     * Posts a mailbox request using the remark held in TransactionCache. If that remark is empty,
     * nothing is sent and the listener gets no callback. A non-null reply is cached by action and
     * the listener then receives onSuccess(null), so callers read the data from TransactionCache,
     * not from the callback. A null reply produces no callback, and errors go through
     * TransactionApi.handleError.
     */
    public static <T> void sendReply(KycUrls.MailAction action, String subjectId,
			                         String subjectRemark, String mailType, String threadId, String entityId,
			                         String status, ResultListener listener) {
    	String remark = TransactionCache.getInstance().getRemark();
    	String token = PreferenceManager.getInstance().getString(
				"user_transaction_token", "");
    	if(!TextUtils.isEmpty(remark)){
	            RequestHandler.getInstance().sendRequestWithBody(
			            1,
			            ServiceEndpoints
					            .buildUrl(PortalAction.MAIL_BOX),
			            buildRequestUrl(action, subjectId, remark,
					            subjectRemark, mailType, threadId, status, token),
			            responseType(action),
			            response -> {
				
				            if (response !=null) {
					            storeResponse(response, action);
					            listener.onSuccess(null);
				            }
			            }, error -> TransactionApi.handleError(error, listener));
    }

	}
    
   
    /**
     * Sends the stored token and investor user id, each encrypted with
     * TransactionApi.encryptPkcs1, as a Gson-serialised Credentials body. The reply is parsed as a
     * list of Contact and passed to the listener unchanged. A null reply produces no callback.
     */
    public static void loadRmDetails( final ResultListener<List<Contact>> listener ) {
        Credentials credentials = new Credentials();
        AppLogger.verbose("RM_DETAILS_LOG", PreferenceManager.getInstance().getString(
                "investor_user_id", ""));
        credentials.setToken(TransactionApi.encryptPkcs1(PreferenceManager.getInstance().getString(
                                                                 "user_transaction_token", "")));
        credentials.setUserId(TransactionApi.encryptPkcs1(PreferenceManager.getInstance()
                                                                   .getString("investor_user_id", "")));
        // The version parameter is appended with "&", so the URL from OAuthHelper must already
        // carry a query string.
        RequestHandler.getInstance().sendRequestWithBody(
                1,
                OAuthHelper
                        .getInstance()
                        .buildInvestorUrl(PortalAction.GET_RM_DETAILS_ENDPOINT,
                           null, 1) + "&oauth_version=1.0", new Gson().toJson(credentials),
                new TypeToken<List<Contact>>() {}.getType(),
                (List<Contact> response) -> {
                    if (response != null) {
                        listener.onSuccess(response);
                    }
                }, error -> TransactionApi.handleError(error, listener));
    }    

    /**
     * Each case here must match the type chosen in responseType. INBOX_ITEMS_LIST expects an
     * ArrayList of MailMessage, SENT_ITEMS_LIST an ArrayList of MessageSummary, and both body
     * actions a MessageDetails. Any other action, such as REPLY or THRASH_ITEMS, stores nothing.
     */
    private static <T> void storeResponse(T response, KycUrls.MailAction action) {
			switch (action) {
			case INBOX_ITEMS_LIST:
				saveInboxItems((ArrayList) response);
				break;
	
			case SENT_ITEMS_LIST:
				saveSentItems((ArrayList) response);
				break;
	
			case INBOX_ITEM_BODY:
			case SENT_ITEM_BODY:
				saveEmailBody((MessageDetails) response);
				break;
			}
		}

    /**
     * Copies a fetched inbox or sent body into a new MailBody and sets it as the bundle summary,
     * replacing any summary cached before.
     */
    private static void saveEmailBody(MessageDetails messageDetails) {
        MailBody mailBody = new MailBody();
        if(mailBody!=null){
	        mailBody.setFromId(messageDetails.getFromId());
	        mailBody.setSubjectDesc(messageDetails.getSubjectDesc());
	        mailBody.setToId(messageDetails.getToId());
	        mailBody.setMessage(messageDetails.getMessage());
	        mailBody.setReplyDate(messageDetails.getReplyDate());
	        mailBody.setMessageDate(messageDetails.getMessageDate());
	        mailBody.setFolioNo(messageDetails.getFolioNo());
	        mailBody.setSubjectId(messageDetails.getSubjectId());
        }
        TransactionCache.getInstance().getBundle().setSummary(mailBody);
    }

   
	/**
	 * Returns the request body, not a URL. Each action maps to its own operation code, which is
	 * passed first to TransactionRequests.buildEmailRequest. List and trash actions send only the
	 * remark and token. Body and delete actions add subjectId, and REPLY and COMPOSE also pass
	 * subjectRemark, mailType, threadId and status.
	 */
	private static String buildRequestUrl(KycUrls.MailAction action, String subjectId,
			String remark, String subjectRemark, String mailType,
			String threadId, String status, String token) {
		String body;
		switch (action) {
		case INBOX_ITEMS_LIST:
			body = TransactionRequests.buildEmailRequest("QI", "", remark, "",
					"", "", "", token).toString();
			break;

		case SENT_ITEMS_LIST:
			body = TransactionRequests.buildEmailRequest("SI", "", remark, "",
					"", "", "", token).toString();
			break;

		case INBOX_ITEM_BODY:
			body = TransactionRequests.buildEmailRequest("QV", subjectId,
					remark, "", "", "", "", token).toString();
			break;

		case SENT_ITEM_BODY:
			body = TransactionRequests.buildEmailRequest("VS", subjectId,
					remark, "", "", "", "", token).toString();
			break;

		case THRASH_ITEMS:
			body = TransactionRequests.buildEmailRequest("QT", "", remark, "",
					"", "", "", token).toString();
			break;

		case REPLY:
			body = TransactionRequests.buildEmailRequest("UR", subjectId, remark,
					subjectRemark, mailType, threadId, status, token).toString();
			break;

		case COMPOSE:
			body = TransactionRequests.buildEmailRequest("A", subjectId, remark,
					subjectRemark, mailType, threadId, status, token).toString();
			break;

		case DELETE_INBOX_ITEM:
			body = TransactionRequests.buildEmailRequest("UI", subjectId,
					remark, "", "", "", "", token).toString();
			break;
			
		case EMPTY_THRASH:
			body = TransactionRequests.buildEmailRequest("D", "", remark, "",
					"", "", "", token).toString();
			break;
			
		// Any action not listed above gets the same request as INBOX_ITEMS_LIST.
		default:
			body = TransactionRequests.buildEmailRequest("QI", "", remark, "",
					"", "", "", token).toString();
		}

		return body;
	}

	/**
	 * Chooses the Gson target type for the reply, and it must stay in step with the casts in
	 * storeResponse. INBOX_ITEMS_LIST and THRASH_ITEMS fall to the default, a list of MailMessage.
	 * The four write actions expect a StatusResponse2.
	 */
	private static Type responseType(KycUrls.MailAction action) {
		Type type;

		switch (action) {
		case INBOX_ITEM_BODY:
		case SENT_ITEM_BODY:
			type = MessageDetails.class;
			break;			

		case SENT_ITEMS_LIST:
			type = new TypeToken<ArrayList<MessageSummary>>() {
			}.getType();
			break;

		case REPLY:
		case COMPOSE:
		case DELETE_INBOX_ITEM:
		case EMPTY_THRASH:
			type = StatusResponse2.class;
			break;

		default:
			type = new TypeToken<ArrayList<MailMessage>>() {
			}.getType();
			break;
		}

		return type;
	}

	/**
	 * Copies each MailMessage into an InboxItem and stores the result with setGoals. The list must
	 * not be null. An empty list stores an empty list, which clears any inbox items cached before.
	 */
	private static void saveInboxItems(ArrayList<MailMessage> list) {
        ArrayList<InboxItem> inboxItems = new ArrayList<>();
		if (inboxItems != null && list.size() > 0) {
			for (MailMessage message : list) {
				InboxItem item = new InboxItem();
				item.setEmailId(message.getEmailId());
				item.setFromId(message.getFromId());
				item.setSubjectDesc(message.getSubjectDesc());
				item.setToId(message.getToId());
				item.setSubjectId(message.getSubjectId());
				item.setMessageDate(message.getMessageDate());
				item.setIsRead(message.getIsRead());
				item.setReplyDate(message.getReplyDate());
				item.setFromMark(message.getFromMark());
				item.setId(message.getId());
				item.setPreview(message.getPreview());

				inboxItems.add(item);
			}
		}

		TransactionCache.getInstance()
				.getBundle().setGoals(inboxItems);
	}

	/**
	 * Reuses ProductDetail fields as slots for sent messages. Email id goes to name, subject to
	 * type, recipient to category, date to description, read flag to reference, id to price and
	 * preview to productCode. Anything reading the bundle's notices must use this same mapping. A
	 * non-null list is required, and an empty one clears the cache.
	 */
	private static void saveSentItems(ArrayList<MessageSummary> list) {
        ArrayList<ProductDetail> sentItems = new ArrayList<>();
		if (sentItems != null && list.size() > 0) {
			for (MessageSummary message : list) {
				ProductDetail item = new ProductDetail();
				item.setName(message.getEmailId());
				item.setType(message.getSubjectDesc());
				item.setCategory(message.getToId());
				item.setDescription(message.getMessageDate());
				item.setReference(message.getIsRead());
				item.setPrice(message.getId());
				item.setProductCode(message.getPreview());

				sentItems.add(item);
			}
		}
		TransactionCache.getInstance().getBundle()
				.setNotices(sentItems);
	}

	/**
	 * A null reply is reported as error code 21, which SchemeListDialogFragment shows as a server
	 * error. On success the subjects are cached before onSuccess(null) is called.
	 */
	public static void loadEmailSubjects(ResultListener listener) {
		String token = PreferenceManager.getInstance().getString(
				"user_transaction_token", "");

		RequestHandler.getInstance().sendRequestWithBody(
				1,
				ServiceEndpoints
						.buildUrl(PortalAction.EMAIL_SUBJECT_DETAILS),
				TransactionRequests.buildSessionTokenRequest(token).toString(),
				new TypeToken<ArrayList<SubjectInfo>>() {
				}.getType(), (ArrayList<SubjectInfo> response) -> {
					AppLogger.debug("TAG", "Email Subject Response" + response);

					if (response != null) {
						saveEmailSubjects(response);
						listener.onSuccess(null);

					} else {
						listener.onError((byte) 21);
					}
				}, error -> TransactionApi.handleError(error, listener));
	}

	/**
	 * Puts the subject id in amount and the description in currency. Unlike the inbox and sent
	 * saves, a null or empty list leaves the previously cached attachments in place.
	 */
	private static void saveEmailSubjects(ArrayList<SubjectInfo> subjects) {
        ArrayList<Amount> emailSubjects = new ArrayList<>();
		if (subjects != null && subjects.size() > 0) {
			for (SubjectInfo subject : subjects) {
				Amount subjectInfo = new Amount();
				subjectInfo.setAmount(subject
						.getSubjectId());
				subjectInfo.setCurrency(subject
						.getSubjectDesc());
				emailSubjects.add(subjectInfo);
			}

			TransactionCache.getInstance().getBundle()
					.setAttachments(emailSubjects);
		}
	}

}
