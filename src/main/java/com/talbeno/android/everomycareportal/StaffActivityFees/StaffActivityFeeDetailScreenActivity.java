/*
 * Shows one staff activity fee record passed in the launching intent, with its client header,
 * status, notes or export batch number, and its attachment list. onCreate fills the screen from
 * the intent, builds the helpers, the handler and the progress dialog, and then runs the token
 * check. refreshTokenDone posts the detail request. activityDone reads the reply from the extras
 * map under "mData" and binds the attachment adapter. Tapping a row requests that file, and
 * pdfViewParseDone uses the shared selectedIndex and fileType to show it as a PDF or as a zoomable
 * image. Every delegate callback posts its UI work through mHandler.
 */
package com.talbeno.android.everomycareportal.StaffActivityFees;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.StaffActivityHelper;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.StaffActivityDetailData;
import com.talbeno.android.everomycareportal.Model.StaffActivityFeeListData;
import com.talbeno.android.everomycareportal.Model.StaffActivityImageResult;
import com.talbeno.android.everomycareportal.Model.StaffActivityReferentialData;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.SettingsScreen;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonFullViewDialog;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.Utils.CustomListview;
import com.talbeno.android.everomycareportal.Utils.OnlinePDFView;
import com.talbeno.android.everomycareportal.Utils.ZoomImageView;
import com.talbeno.android.everomycareportal.ViewDelegates.AttachmentDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class StaffActivityFeeDetailScreenActivity extends BaseAppCompatActivity implements RefreshTokenViewDelegates,
    CommonViewDelegates, AttachmentDelegates, CommonFullViewDialog.DialogViewDelegates {

  /**
   * Record parceled under "STAFFACTIVITY". Its id, date and client id build the detail request,
   * and its status and notes drive the reason panel.
   */
  StaffActivityFeeListData staffActivityFee;
  private TextView mPaidToTextView, mAmountTextView, mDescriptionTextView;
  private TextView mDateTextView;
  private TextView mMonthTextView;
  /**
   * Holds the record's notes, cut to CHARACTER_LENGTH plus "..." when shown in the reason panel.
   */
  private String notes;
  private ImageView userImageview;

  /**
   * Assigned in activityDone from extras["mData"]. Its attachment list backs the adapter, the row
   * click and the file display in pdfViewParseDone.
   */
  private StaffActivityDetailData mStaffActivityDetailObj;
  private StaffActivityHelper mStaffActivityHelper;
  /**
   * Created in onCreate on the main thread, so every Runnable posted by the callbacks runs on the
   * UI thread.
   */
  private Handler mHandler;
  private CustomListview attachmentListView;

  StaffActivityReferentialData referentialData;
  ClientInfo clientInfo = null;
  ProgressDialog progressDialog;
  CommonUtils commonUtils;
  DatabaseHelper databaseHelper;
  CustomAttachmentAdapter attachmentAdapter;
  /**
   * extras is returned by getExtra and pdfExtras by getpdfViewExtras. Both are read under the key
   * "mData": detail data in one, file bytes or a bitmap in the other.
   */
  HashMap extras, pdfExtras;
  /**
   * selectedIndex and fileType are set when a row is tapped and read back in pdfViewParseDone to
   * pick the list item and the viewer.
   */
  int selectedIndex;
  String fileType;

  /**
   * Notes longer than this are shortened. A 75-character rejection note shows its first 60
   * characters, then "..." and a red "View More" link.
   */
  private int CHARACTER_LENGTH = 60;

  /**
   * Requests the content of one attachment. The type is the last three characters of the file
   * name, uppercased, and the first agency of the login is used. A null or empty name does
   * nothing. Any exception, such as a name shorter than three characters, is caught and printed.
   */
  private void onEnlargePhotoClick(int index) {
    try {

      StaffActivityImageResult data = (StaffActivityImageResult) mStaffActivityDetailObj.getStaffActivityAttachmentList().get(index);
      LoginInfo loginInfo = databaseHelper.getLoginInfo();
      if (data.getFileName() != null && !data.getFileName().equalsIgnoreCase("")) {
        selectedIndex = index;
        // "scan.pdf" gives "PDF" and "photo.jpg" gives "JPG". pdfViewParseDone treats every value
        // other than "PDF" as an image.
        fileType = (data.getFileName().
                substring(data.getFileName().length() - 3)).toUpperCase();
        // selectedIndex and fileType must be stored before this request, because pdfViewParseDone
        // reads them to decide how to show the returned data.
        mStaffActivityHelper.getStaffActivityAttachments(loginInfo.getAccessToken(), data.getDocumentNoteID(), fileType,
            loginInfo.getAgencyArrayList().get(0));
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Opens a dialog with the attachment's bitmap in a ZoomImageView and its description in a
   * scrollable TextView. The back button dismisses it.
   */
  private void showEnlargePhotoDialog(final StaffActivityImageResult data) {
    try {
      final Dialog dialog = new Dialog(this, R.style.Theme_NoTitle);
      // Feature id 1 is Window.FEATURE_NO_TITLE, so the dialog has no title bar.
      dialog.requestWindowFeature(1);
      dialog.setContentView(R.layout.enlarge_photo);
      dialog.setCancelable(true);
      ZoomImageView photo = dialog.findViewById(R.id.enlarged_ImageView);
      photo.setImageBitmap(data.getImgbitmap());
      dialog.findViewById(R.id.enlarge_backBtn).setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          dialog.dismiss();
        }
      });
      dialog.findViewById(R.id.enlarge_backBtn).setOnClickListener(new View.OnClickListener() {
        public void onClick(View v) {
          dialog.dismiss();
        }
      });
      final TextView imgDesc = dialog.findViewById(R.id.enlargeimageTextView);
      imgDesc.setText(data.getDocDesc());
      imgDesc.setMovementMethod(new ScrollingMovementMethod());
      imgDesc.setOnTouchListener(new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
          // Visible lines are the inner height divided by the line height. With an inner height of
          // 180 and a line height of 30, 6 lines fit. If the text has 10 lines the counts differ,
          // so the parent is told not to steal the touch and the text can scroll.
          if ((imgDesc.getHeight() - imgDesc.getTotalPaddingTop() - imgDesc.getTotalPaddingBottom()) / imgDesc.getLineHeight() != imgDesc.getLineCount()) {
            imgDesc.getParent().requestDisallowInterceptTouchEvent(true);
          }

          // Returning false lets the TextView still consume the event through its
          // ScrollingMovementMethod.
          return false;
        }
      });
      dialog.show();
    } catch (Exception ex) {
      ex.printStackTrace();
    }

  }

  /**
   * Hides the progress dialog and shows the server message when a network connection exists, or
   * the no-network alert when it does not.
   */
  public void activityAborted(final String message) {
    this.mHandler.post(new Runnable() {
      public void run() {
        try {
          if (StaffActivityFeeDetailScreenActivity.this.progressDialog != null && StaffActivityFeeDetailScreenActivity.this.progressDialog.isShowing()) {
            StaffActivityFeeDetailScreenActivity.this.progressDialog.dismiss();
          }

          CommonUtils commonUtils = new CommonUtils(StaffActivityFeeDetailScreenActivity.this);
          if (commonUtils.isConnectingToInternet(StaffActivityFeeDetailScreenActivity.this)) {
            commonUtils.showCustomAlertDailog(StaffActivityFeeDetailScreenActivity.this.getString(R.string.alert_title), message);
          } else {
            commonUtils.showCustomAlertDailog(StaffActivityFeeDetailScreenActivity.this.getString(R.string.alert_title), StaffActivityFeeDetailScreenActivity.this.getString(R.string.no_network));
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }

      }
    });
  }



  /**
   * Only clears the progress dialog and leaves the screen as it is.
   */
  public void activityCompleted() {
    this.mHandler.post(new Runnable() {
      public void run() {
        try {
          if (StaffActivityFeeDetailScreenActivity.this.progressDialog != null && StaffActivityFeeDetailScreenActivity.this.progressDialog.isShowing()) {
            StaffActivityFeeDetailScreenActivity.this.progressDialog.dismiss();
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }

      }
    });
  }

  /**
   * Handles a finished detail request. It rebuilds the attachment list from the extras map or
   * shows the "no records" label.
   */
  public void activityDone() {
    this.mHandler.post(new Runnable() {
      public void run() {
        try {
          if (StaffActivityFeeDetailScreenActivity.this.progressDialog != null && StaffActivityFeeDetailScreenActivity.this.progressDialog.isShowing()) {
            StaffActivityFeeDetailScreenActivity.this.progressDialog.dismiss();
          }

          // The detail object is expected in extras under "mData". A missing entry yields null and
          // falls into the empty branch below.
          StaffActivityFeeDetailScreenActivity.this.mStaffActivityDetailObj = (StaffActivityDetailData) StaffActivityFeeDetailScreenActivity.this.extras.get("mData");
          // A null object, a null list or an empty list all show txtNorecords and hide the list.
          if (StaffActivityFeeDetailScreenActivity.this.mStaffActivityDetailObj == null ||
              StaffActivityFeeDetailScreenActivity.this.mStaffActivityDetailObj.getStaffActivityAttachmentList() == null ||
              StaffActivityFeeDetailScreenActivity.this.mStaffActivityDetailObj.getStaffActivityAttachmentList().size() <= 0) {
            ((TextView) findViewById(R.id.txtNorecords)).setVisibility(View.VISIBLE);
            StaffActivityFeeDetailScreenActivity.this.attachmentListView.setVisibility(View.GONE);
          } else {
            ((TextView) findViewById(R.id.txtNorecords)).setVisibility(View.GONE);
            StaffActivityFeeDetailScreenActivity.this.attachmentListView.setVisibility(View.VISIBLE);
            StaffActivityFeeDetailScreenActivity.this.attachmentAdapter = StaffActivityFeeDetailScreenActivity.this.new CustomAttachmentAdapter(
                    StaffActivityFeeDetailScreenActivity.this, R.layout.staffactivity_attachmentrow,
                    StaffActivityFeeDetailScreenActivity.this.mStaffActivityDetailObj.getStaffActivityAttachmentList());
            StaffActivityFeeDetailScreenActivity.this.attachmentListView.setAdapter(StaffActivityFeeDetailScreenActivity.this.attachmentAdapter);
            (new CommonUtils(StaffActivityFeeDetailScreenActivity.this)).
                    setListViewHeight(StaffActivityFeeDetailScreenActivity.this.attachmentListView);
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }

      }
    });
  }

  /**
   * Session expiry: clears progress, toasts the session_expired text and logs the app out through
   * CommonUtils.
   */
  public void activityLogout() {
    this.mHandler.post(new Runnable() {
      public void run() {
        try {
          if (StaffActivityFeeDetailScreenActivity.this.progressDialog != null && StaffActivityFeeDetailScreenActivity.this.progressDialog.isShowing()) {
            StaffActivityFeeDetailScreenActivity.this.progressDialog.dismiss();
          }

          Toast.makeText(StaffActivityFeeDetailScreenActivity.this,
              StaffActivityFeeDetailScreenActivity.this.getString
                  (R.string.session_expired), Toast.LENGTH_SHORT).show();
          (new CommonUtils(StaffActivityFeeDetailScreenActivity.this)).logoutApp();
        } catch (Exception ex) {
          ex.printStackTrace();
        }

      }
    });
  }

  /**
   * Left empty. The progress dialog is shown by refreshTokenStarted and pdfViewParseStarted
   * instead.
   */
  public void activityStarted() {
  }

  public void activityStopped(String tag) {
    this.mHandler.post(new Runnable() {
      public void run() {
        try {
          if (StaffActivityFeeDetailScreenActivity.this.progressDialog != null && StaffActivityFeeDetailScreenActivity.this.progressDialog.isShowing()) {
            StaffActivityFeeDetailScreenActivity.this.progressDialog.dismiss();
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }

      }
    });
  }

  /**
   * Binds the view fields by id. It must run after setContentView, otherwise every lookup returns
   * null.
   */
  public void castControls() {
    try {
      this.mPaidToTextView = (TextView) this.findViewById(R.id.paidto_textview);
      this.userImageview = (ImageView) this.findViewById(R.id.user_icon_imageView);
      this.mAmountTextView = (TextView) this.findViewById(R.id.amountchosen_edittext);
      this.mDateTextView = (TextView) this.findViewById(R.id.txtStaffActivityDate);
      this.mMonthTextView = (TextView) this.findViewById(R.id.txtMonthYear);
      this.attachmentListView = (CustomListview) this.findViewById(R.id.attachmentList);
      this.mDescriptionTextView = (TextView) this.findViewById(R.id.description_textview);
    } catch (Exception ex) {
      ex.printStackTrace();
    }

  }

  /**
   * Reads the intent extras, fills the header and detail fields, and sets up the status and reason
   * panels. It then creates the helpers and starts the token check. Any exception is printed and
   * the screen stays partly filled.
   */
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      setContentView(R.layout.activity_staffactivityfeedetailscreen);
      castControls();
      commonUtils = new CommonUtils(this);
      Intent intent = getIntent();
      staffActivityFee = intent.getParcelableExtra("STAFFACTIVITY");
      if (staffActivityFee != null) {
        // A display name equal to the literal text "null" is shown as blank.
        mPaidToTextView.setText(staffActivityFee.getDisplayName().equalsIgnoreCase("null") ? "" : staffActivityFee.getDisplayName());
        mAmountTextView.setText(staffActivityFee.getAmount());
        mDescriptionTextView.setText(staffActivityFee.getDescription());
      }
      if (getIntent() != null && getIntent().getExtras() != null) {
        clientInfo = getIntent().getParcelableExtra("INDIVIDUAL_DETAILS");
        referentialData = getIntent().getParcelableExtra("REFERENTIALDATA");
      }
      // A value of 0 means the record is locked, and the client's discharge buffer message is
      // shown as an alert.
      if (staffActivityFee.getIsEditable() == 0) {
        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), clientInfo.getDischargeBufferDaysMsg());
      }
      // With a current status present, the status row reads as status followed by the current
      // status in brackets, such as "Rejected ( Pending )".
      if (staffActivityFee != null && staffActivityFee.getCurrentStatus() != null &&
              !staffActivityFee.getCurrentStatus().isEmpty()) {
        ((LinearLayout) findViewById(R.id.linearLayoutEnteredByTitle)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.textViewStatus)).setText(staffActivityFee.getStatus() + " ( " +
                staffActivityFee.getCurrentStatus() + " )");
      } else {
        ((LinearLayout) findViewById(R.id.linearLayoutEnteredByTitle)).setVisibility(View.GONE);
      }
      notes = staffActivityFee.getNotes();
      // The panel shows the rejection notes when the status matches the rejected string and the
      // notes are non-empty. Otherwise it shows the export batch number for exported records, or
      // is hidden.
      if (staffActivityFee != null && staffActivityFee.getStatus().toUpperCase()
              .equalsIgnoreCase(getString(R.string.mileage_rejected_uppercase)) &&
              (notes != null && !notes.isEmpty())) {
        ((ConstraintLayout) findViewById(R.id.constrainLayoutRejectedReason)).setVisibility(View.VISIBLE);
        // Long notes get a clickable "View More" suffix. Short notes are shown in full and the
        // view is made non-clickable.
        if (notes.length() > CHARACTER_LENGTH) {
          notes = notes.substring(0, CHARACTER_LENGTH) + "...";
          ((TextView) findViewById(R.id.textViewRejectedReason)).setText(Html.fromHtml(notes +
                  "<font color='red'> <u>View More</u></font>"));
          ((TextView) findViewById(R.id.textViewRejectedReason)).setClickable(true);
        } else {
          ((TextView) findViewById(R.id.textViewRejectedReason)).setText(notes);
          ((TextView) findViewById(R.id.textViewRejectedReason)).setClickable(false);
        }
      } else {
        // Exported records reuse the rejected-reason panel, with its title switched to the
        // batch-number label.
        if (staffActivityFee != null && staffActivityFee.getStatus().toUpperCase()
                .equalsIgnoreCase(getString(R.string.exported))) {
          ((ConstraintLayout) findViewById(R.id.constrainLayoutRejectedReason)).setVisibility(View.VISIBLE);
          ((TextView) findViewById(R.id.textViewRejectedReasonTitle)).setText(R.string.exported_batch_no);
          ((TextView) findViewById(R.id.textViewRejectedReason)).setText(String.valueOf(staffActivityFee.getExportedBatchNo()));
        } else {
          ((ConstraintLayout) findViewById(R.id.constrainLayoutRejectedReason)).setVisibility(View.GONE);
        }
      }
      ((TextView) findViewById(R.id.textViewRejectedReason))
              .setOnClickListener(view -> {
                // The check uses the full notes, not the shortened text. So only long rejection
                // notes open the full-view dialog, and a tap in the exported case does nothing.
                if (staffActivityFee.getNotes().length() > CHARACTER_LENGTH && staffActivityFee.getStatus().toUpperCase().
                        equalsIgnoreCase(getString(R.string.mileage_rejected_uppercase))) {
                  // The activity is both context and delegate, so the dialog's result comes back
                  // through onDialogDone.
                  CommonFullViewDialog dialog = new CommonFullViewDialog(StaffActivityFeeDetailScreenActivity.this, this,
                          staffActivityFee.getNotes(), getString(R.string.comment), true);
                  dialog.show();
                }
              });
      // The activity serves as all three delegates of the helper, receiving the detail and
      // attachment callbacks defined below.
      mStaffActivityHelper = new StaffActivityHelper(this, this, this);
      // checkTokenTime runs only after mHandler, progressDialog, databaseHelper and both extras
      // maps exist, since the token and activity callbacks in this class use them.
      CheckTokenExpiry checkTokenExpiry = new CheckTokenExpiry(this, this);
      mHandler = new Handler();
      progressDialog = new ProgressDialog(this);
      databaseHelper = new DatabaseHelper(this);
      extras = new HashMap<>();
      pdfExtras = new HashMap<>();
      progressDialog.setMessage(getString(R.string.progress_message));
      progressDialog.setCancelable(false);
      // The detail request itself is built and sent in refreshTokenDone.
      checkTokenExpiry.checkTokenTime();
      TextView userName = this.findViewById(R.id.user_name);
      userName.setText(clientInfo.getClientName());
      userName = this.findViewById(R.id.other_details);
      userName.setText(clientInfo.getClientAge() + " Years, " + clientInfo.getClientGender());
      commonUtils.setUserImage(clientInfo.getClientGender(), clientInfo.getClientImage(), userImageview);
      AppCompatTextView loginUserName = this.findViewById(R.id.txtLoginUserName);
      String name = this.databaseHelper.getLoginInfo().getFullName();
      loginUserName.setText(name);
      // The converted date is split on "-". The first piece goes to the day view and the second to
      // the month view. Output without a "-" throws on index 1 and is caught, leaving the month
      // blank.
      String formatedDate = commonUtils.convertDateForMileagedisplay(staffActivityFee.getActivityDate());
      String splitedDate[] = formatedDate.split("-");
      mDateTextView.setText(splitedDate[0] + "");
      mMonthTextView.setText(splitedDate[1] + "");
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  /**
   * Opens the current description text in a full-view dialog titled with the description label.
   */
  public void onDescriptionClick(View view) {
    try {
      CommonFullViewDialog commonFullViewDialog = new CommonFullViewDialog(this, this, mDescriptionTextView.getText().toString(),
              getString(R.string.description), true);
      commonFullViewDialog.show();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  @Override
  public void onDialogDismiss() {

  }

  @Override
  public void onDialogDone(String comments) {
    mDescriptionTextView.setText(comments);
    mDescriptionTextView.requestFocus();
  }

  /**
   * Returns to HomeActivity with the client and the dashboard flag. CLEAR_TOP removes the screens
   * above an existing HomeActivity, and this screen finishes.
   */
  public void onLaunchpadClick(View view) {
    try {
      startActivity(new Intent(this, HomeActivity.class).putExtra("INDIVIDUAL", clientInfo)
          .putExtra("ENABLE_DASHBOARD", "TRUE").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
      finish();
    } catch (Exception ex) {
      ex.printStackTrace();
    }

  }

  /**
   * Opens settings, tagging the caller as "STAFFACTIVITY" and passing the current client.
   */
  public void onNavigationClick(View view) {
    startActivity((new Intent(this, SettingsScreen.class)).
        putExtra("CLASS", "STAFFACTIVITY").putExtra("INDIVIDUAL", this.clientInfo));
  }

  /**
   * Token refresh failed: when online it shows the refresh-logout dialog with the http_error text,
   * otherwise the no-network alert.
   */
  public void refreshTokenAborted() {
    this.mHandler.post(new Runnable() {
      public void run() {
        try {
          if (StaffActivityFeeDetailScreenActivity.this.progressDialog != null && StaffActivityFeeDetailScreenActivity.this.progressDialog.isShowing()) {
            StaffActivityFeeDetailScreenActivity.this.progressDialog.dismiss();
          }

          CommonUtils commonUtils = new CommonUtils(StaffActivityFeeDetailScreenActivity.this);
          if (commonUtils.isConnectingToInternet(StaffActivityFeeDetailScreenActivity.this)) {
            commonUtils.showRefreshLogoutDialog(StaffActivityFeeDetailScreenActivity.this.getString(R.string.http_error));
          } else {
            commonUtils.showCustomAlertDailog(StaffActivityFeeDetailScreenActivity.this.getString(R.string.alert_title), StaffActivityFeeDetailScreenActivity.this.getString(R.string.no_network));
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }

      }
    });
  }

  /**
   * Builds the detail request from the record's id, its date converted for the web call, and its
   * client id. It sends the request with the first agency of the stored login.
   */
  public void refreshTokenDone() {
    this.mHandler.post(new Runnable() {
      public void run() {
        try {
          LoginInfo loginInfo = StaffActivityFeeDetailScreenActivity.this.databaseHelper.getLoginInfo();
          JSONObject postObject = new JSONObject();
          postObject.put("staffActivityID", StaffActivityFeeDetailScreenActivity.this.staffActivityFee.getStaffActivityID());
          CommonUtils commonUtils = new CommonUtils(StaffActivityFeeDetailScreenActivity.this);
          String activityDate = commonUtils.convertDateForWebCall(StaffActivityFeeDetailScreenActivity.this.staffActivityFee.getActivityDate());
          postObject.put("activityDate", activityDate);
          postObject.put("clientID", StaffActivityFeeDetailScreenActivity.this.staffActivityFee.getStaffActivityClientID());
          StaffActivityFeeDetailScreenActivity.this.mStaffActivityHelper.getStaffActivityDetailData(loginInfo.getAccessToken(), postObject, loginInfo.getAgencyArrayList().get(0));
        } catch (Exception ex) {
          ex.printStackTrace();
        }

      }
    });
  }

  /**
   * Hides progress and shows the refresh-logout dialog with the given message.
   */
  public void refreshTokenError(final String message) {
    this.mHandler.post(new Runnable() {
      public void run() {
        try {
          if (StaffActivityFeeDetailScreenActivity.this.progressDialog != null && StaffActivityFeeDetailScreenActivity.this.progressDialog.isShowing()) {
            StaffActivityFeeDetailScreenActivity.this.progressDialog.dismiss();
          }

          (new CommonUtils(StaffActivityFeeDetailScreenActivity.this)).showRefreshLogoutDialog(message);
        } catch (Exception ex) {
          ex.printStackTrace();
        }

      }
    });
  }

  /**
   * Shows the progress dialog. The later done, aborted, error or stopped callbacks dismiss it.
   */
  public void refreshTokenStarted() {
    this.mHandler.post(new Runnable() {
      public void run() {
        try {
          if (StaffActivityFeeDetailScreenActivity.this.progressDialog != null) {
            StaffActivityFeeDetailScreenActivity.this.progressDialog.show();
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }

      }
    });
  }

  /**
   * Exposes the same map that activityDone reads its "mData" entry from.
   */
  public HashMap<String, Object> getExtra() {
    return this.extras;
  }

  @Override
  public void onOfflineSave(String fileweb_path) {

  }

  @Override
  public void onCheckMemoDone(String isExit) {

  }

  /**
   * Exposes the map that pdfViewParseDone reads the file data from under "mData".
   */
  @Override
  public HashMap<String, Object> getpdfViewExtras() {
    return pdfExtras;
  }

  /**
   * The isShowing check keeps an already visible progress dialog from being shown again.
   */
  @Override
  public void pdfViewParseStarted() {
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        try {
          if (progressDialog != null) {
            if (!progressDialog.isShowing())
              progressDialog.show();
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    });
  }

  /**
   * Shows the fetched attachment using the fileType and selectedIndex stored by
   * onEnlargePhotoClick.
   */
  @Override
  public void pdfViewParseDone() {
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        try {
          if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
          }
          // "PDF" files arrive as a byte array and open in OnlinePDFView. Every other type is cast
          // to a Bitmap.
          if (fileType.equalsIgnoreCase("PDF")) {
            byte[] doc_byteArray = (byte[]) pdfExtras.get("mData");
            OnlinePDFView onlinePDFView = new OnlinePDFView(StaffActivityFeeDetailScreenActivity.this);
            onlinePDFView.showPDF(doc_byteArray);
          } else {
            Bitmap mbitmap = (Bitmap) pdfExtras.get("mData");
            // The bitmap is stored on the tapped list item, and showEnlargePhotoDialog reads it
            // from that item.
            StaffActivityImageResult addtlDocData = (StaffActivityImageResult) mStaffActivityDetailObj.getStaffActivityAttachmentList().get(selectedIndex);
            addtlDocData.setImgbitmap(mbitmap);
            showEnlargePhotoDialog(((StaffActivityImageResult) mStaffActivityDetailObj.getStaffActivityAttachmentList().get(selectedIndex)));
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    });
  }

  @Override
  public void pdfViewParseAborted() {
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        try {
          if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    });
  }

  /**
   * Hides progress and shows the generic http_error text when online, or the no-network text
   * otherwise.
   */
  @Override
  public void pdfViewparseError(String message) {
    mHandler.post(new Runnable() {
      @Override
      public void run() {
        try {
          if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
          }
          CommonUtils commonUtils = new CommonUtils(StaffActivityFeeDetailScreenActivity.this);
          if (commonUtils.isConnectingToInternet(StaffActivityFeeDetailScreenActivity.this)) {
            commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.http_error));
          } else {
            commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    });
  }

  /**
   * Closes this screen and returns to the previous one.
   */
  public void onBackButton_Click(View view) {
    try {
      finish();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  /**
   * Binds each attachment to a row showing an icon and a description. A tap on the row loads the
   * file through onEnlargePhotoClick.
   */
  class CustomAttachmentAdapter extends ArrayAdapter<StaffActivityImageResult> {

    Context context;
    int layoutResId;
    ArrayList<StaffActivityImageResult> attachments;
    LayoutInflater inflater;

    CustomAttachmentAdapter(@NonNull Context context, @LayoutRes int resId, ArrayList<StaffActivityImageResult> attachments) {
      super(context, resId, attachments);
      this.context = context;
      this.layoutResId = resId;
      this.attachments = attachments;
      inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
      View view = convertView;
      try {
        // A recycled row is reused, and only a null convertView inflates a new one.
        if (convertView == null) {
          view = inflater.inflate(layoutResId, parent, false);
        }
        StaffActivityImageResult data = new StaffActivityImageResult();
        data = attachments.get(position);
        TextView desc = (TextView) view.findViewById(R.id.imagedesc_textview);
        ImageView photo = (ImageView) view.findViewById(R.id.thumpnailImageView);
        View dividerView = (View) view.findViewById(R.id.dividerview);
        RelativeLayout rl = (RelativeLayout) view.findViewById(R.id.attachmentrow_layout);
        String fileName = data.getFileName();
        // Only names ending in "pdf" in any case get the PDF icon. All other names, and empty
        // names, get the no_image placeholder.
        if (fileName != null && !fileName.equalsIgnoreCase("")) {
          String pdf = (fileName.substring(fileName.length() - 3)).toUpperCase();
          if (pdf.equalsIgnoreCase("PDF")) {
            photo.setBackgroundResource(R.drawable.pdf_icon);
          } else {
            photo.setBackgroundResource(R.drawable.no_image);
          }
        } else {
          photo.setBackgroundResource(R.drawable.no_image);
        }
        desc.setText(data.getDocDesc());
        // The listener is set again on every bind, so a recycled row always opens the attachment
        // at its current position.
        rl.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            onEnlargePhotoClick(position);
          }
        });
        // The divider is hidden on the last row only, comparing against the detail object's list
        // that backs this adapter.
        if (position == mStaffActivityDetailObj.getStaffActivityAttachmentList().size() - 1) {
          dividerView.setVisibility(View.GONE);
        } else {
          dividerView.setVisibility(View.VISIBLE);
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      return view;
    }

  }
}
