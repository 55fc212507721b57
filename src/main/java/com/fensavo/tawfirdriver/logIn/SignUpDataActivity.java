/*
 * Collects a new driver's profile, vehicle data, six document images and three expiry dates, then
 * registers the driver in Firebase. Each document button opens an EasyImage chooser whose request
 * number (0 to 5) comes back in onActivityResult. There the picked file is compressed,
 * Base64-encoded and uploaded, and the returned path is kept in one of the Imag fields for
 * validateForm, ShowImage and SaveNewData to read. The date pickers fill the three expiry flags
 * and millisecond fields. Pressing sign up runs validateForm, then a chain of asynchronous calls:
 * FireBaseReges, then GetData or NewReg, then GetToken, then SaveNewData. CanPress blocks a second
 * submission until some step in that chain ends it.
 */
package com.fensavo.tawfirdriver.logIn;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.picasso.Picasso;
import com.fensavo.tawfirdriver.R;
import com.fensavo.tawfirdriver.SaveSetting;
import com.fensavo.tawfirdriver.StartActivity;
import com.fensavo.tawfirdriver.adaptor.BankDataAdapter;
import com.fensavo.tawfirdriver.uniti.MyContextWrapper;
import com.fensavo.tawfirdriver.uniti.ResizeImage;
import com.valdesekamdem.library.mdtoast.MDToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

/**
 * Implements BankDataAdapter.TitleClickListener so the bank list dialog reports the tapped row
 * back through onTitleClick.
 */
public class SignUpDataActivity extends AppCompatActivity implements
        BankDataAdapter.TitleClickListener {
  EditText CarType, carPlate, DriverName, DriverEmail, BankAccountNo, CityName;
  /**
   * The Show views open an uploaded image in the viewer, and the Date views act as buttons that
   * open a date picker and then display the chosen date.
   */
  TextView DriverMobile, DriverPic, IDIdentity, DrivingLicense, Carform, CarPicFront, CarPicBack, BankName,
          CarPicBackShow, CarPicFrontShow, CarformShow, DrivingLicenseShow,
          IDIdentityShow, DriverPicShow, CarformeDate, IDIdentityDate, DrivingLicenseDate;

  Button SignUpButton;
  private FirebaseAuth mAuth;
  private SweetAlertDialog dialogProgress;
  String mobile;
  View view1, view2;
  /**
   * dialog hosts the bank list and dialog2 the full-screen image viewer; both are built once in
   * onCreate and reused each time they are shown.
   */
  Dialog dialog, dialog2;
  RecyclerView recycleTitel;
  BankDataAdapter bankDataAdapter;
  /**
   * BankNamees holds the chosen bank text. Each Imag field stays null until its upload succeeds,
   * then holds the url value from the server response, which ShowImage appends to
   * SaveSetting.UrlData.
   */
  String BankNamees, ImagBack, Imagfront, ImagDform, ImagLicense, ImagIdentity, ImagDariver;
  ImageView ImageShow;
  LinearLayout closeImageShow;
  /**
   * CanUplad is cleared when a chooser opens and set back to true by the cancel, decode-failure
   * and upload callbacks. CanPress is false while a registration chain runs. The three date flags
   * become true only once a date more than 30 days ahead is picked.
   */
  boolean CanUplad = true, CanPress = true, IDDate = false, LicenseDate = false, FormeDate = false;
  ArrayList<String> BankDataList = new ArrayList<>();
  /**
   * Epoch milliseconds of local midnight on each accepted expiry day, or 0 when unset or after its
   * picker is cancelled.
   */
  long IDDateMil = 0, LicenseDateMil = 0, FormeDateMil = 0;

  @Override
  protected void attachBaseContext(Context newBase) {
    // attachBaseContext runs before onCreate, so the context MyContextWrapper builds from the
    // saved language is already in place when the layout and strings load.
    super.attachBaseContext(MyContextWrapper.onAttach(newBase, new SaveSetting(newBase).LoadLang()));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sign_up_data);
    mAuth = FirebaseAuth.getInstance();

    CarType = findViewById(R.id.CarType);
    carPlate = findViewById(R.id.carPlate);
    CarformeDate = findViewById(R.id.CarformeDate);
    IDIdentityDate = findViewById(R.id.IDIdentityDate);
    DrivingLicenseDate = findViewById(R.id.DrivingLicenseDate);
    CarPicBackShow = findViewById(R.id.CarPicBackShow);
    CarPicFrontShow = findViewById(R.id.CarPicFrontShow);
    CarformShow = findViewById(R.id.CarformShow);
    DrivingLicenseShow = findViewById(R.id.DrivingLicenseShow);
    IDIdentityShow = findViewById(R.id.IDIdentityShow);
    DriverPicShow = findViewById(R.id.DriverPicShow);
    DriverName = findViewById(R.id.DriverName);
    DriverMobile = findViewById(R.id.DriverMobile);
    DriverEmail = findViewById(R.id.DriverEmail);
    BankAccountNo = findViewById(R.id.BankAccountNo);
    BankName = findViewById(R.id.BankName);
    CityName = findViewById(R.id.CityName);
    DriverPic = findViewById(R.id.DriverPic);
    IDIdentity = findViewById(R.id.IDIdentity);
    DrivingLicense = findViewById(R.id.DrivingLicense);
    Carform = findViewById(R.id.Carform);
    CarPicFront = findViewById(R.id.CarPicFront);
    CarPicBack = findViewById(R.id.CarPicBack);
    SignUpButton = findViewById(R.id.SignUpButton);
    // The mobile number comes from the launching intent. It is shown in a TextView and later used
    // both to build the account email and as the password in FireBaseReges and NewReg.
    mobile = getIntent().getStringExtra("mobile");
    // The bank chooser layout is inflated once and kept in view1, so Bank() can look up its title
    // and list each time it opens.
    view1 = getLayoutInflater().inflate(R.layout.bank_choose, null);
    dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    dialog.setContentView(view1);
    view2 = getLayoutInflater().inflate(R.layout.image_show, null);
    dialog2 = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    dialog2.setContentView(view2);
    DriverMobile.setText(mobile);

    // Sets the folder name EasyImage uses for its images; onDestroy clears this configuration
    // again.
    EasyImage.configuration(this).setImagesFolderName("Tawfir Document");

    // Each document button passes its own request number, 0 to 5. EasyImage returns it as type in
    // onImagePicked, where it selects both the server file key and the field that receives the
    // url.
    DriverPic.setOnClickListener((View v) -> { // Driver Pic
      CanUplad = false;
      EasyImage.openChooserWithDocuments(this, "Upload your document", 0);
    });
    IDIdentity.setOnClickListener((View v) -> { // ID Identity
      CanUplad = false;
      EasyImage.openChooserWithDocuments(this, "Upload your document", 1);
    });
    DrivingLicense.setOnClickListener((View v) -> { // Driving License
      CanUplad = false;
      EasyImage.openChooserWithDocuments(this, "Upload your document", 2);
    });
    Carform.setOnClickListener((View v) -> { // Car form
      CanUplad = false;
      EasyImage.openChooserWithDocuments(this, "Upload your document", 3);
    });
    CarPicFront.setOnClickListener((View v) -> {  // Car Front
      CanUplad = false;
      EasyImage.openChooserWithDocuments(this, "Upload your document", 4);
    });
    CarPicBack.setOnClickListener((View v) -> { // Car Back
      CanUplad = false;
      EasyImage.openChooserWithDocuments(this, "Upload your document", 5);
    });
    BankName.setOnClickListener((View v) -> {
      Bank();
    });
    // validateForm runs first on every tap so field errors still show. CanPress stops a second tap
    // from starting another registration while one is in flight.
    SignUpButton.setOnClickListener((View v) -> {
      if (validateForm() && CanPress) {
        CanPress = false;
        FireBaseReges(mobile);
      }
    });

    // Each Show view opens the stored upload path for its own document in the image viewer.
    CarPicBackShow.setOnClickListener(view -> {
      ShowImage(ImagBack);
    });
    CarPicFrontShow.setOnClickListener(view -> {
      ShowImage(Imagfront);
    });
    CarformShow.setOnClickListener(view -> {
      ShowImage(ImagDform);
    });
    DrivingLicenseShow.setOnClickListener(view -> {
      ShowImage(ImagLicense);
    });
    IDIdentityShow.setOnClickListener(view -> {
      ShowImage(ImagIdentity);
    });
    DriverPicShow.setOnClickListener(view -> {
      ShowImage(ImagDariver);
    });
    // The number passed to setDate chooses which date view, flag and millisecond field the picker
    // fills.
    IDIdentityDate.setOnClickListener(view -> {
      setDate(1);
    });
    DrivingLicenseDate.setOnClickListener(view -> {
      setDate(2);
    });
    CarformeDate.setOnClickListener(view -> {
      setDate(3);
    });
  }// End Create

  /**
   * Opens a date picker starting at today and accepts only a day more than 30 days after the
   * current moment. It stores the day for typ 1 (identity), 2 (licence) or 3 (car form).
   */
  private void setDate(int typ) {
    Calendar calendar = Calendar.getInstance();
    int year = calendar.get(Calendar.YEAR);
    int month = calendar.get(Calendar.MONTH); // MONTH number return 0-11.
    int day = calendar.get(Calendar.DAY_OF_MONTH);

    DatePickerDialog datePickerDialog = new DatePickerDialog(SignUpDataActivity.this,
            (datePicker, year1, month1, day1) -> {
              long Date = System.currentTimeMillis();
              // GetDifferTime turns the picked day into the epoch milliseconds of its local
              // midnight, so the comparison runs against the start of that day. At 10:00 today, a
              // day 31 days ahead is 30 days and 14 hours away and is accepted; a day 30 days
              // ahead is 29 days and 14 hours away and is rejected.
              long Date2 = GetDifferTime(year1, month1, day1);
              long Diffren = Date2 - Date;

              if (Diffren > 2592000000L) { // 2592000000 30 Days in milliseconds
                // month1 is 0-based, so 1 is added for display. The text is day/month/year without
                // zero padding.
                String date_time = day1 + "/" + (month1 + 1) + "/" + year1;
                //******************** Date *****************
                switch (typ) {
                  case 1: // IDIdentityDate
                    IDIdentityDate.setText(date_time);
                    IDDate = true;
                    IDDateMil = Date2;
                    break;
                  case 2: // DrivingLicenseDate
                    DrivingLicenseDate.setText(date_time);
                    LicenseDate = true;
                    LicenseDateMil = Date2;
                    break;
                  case 3: // CarformeDate
                    CarformeDate.setText(date_time);
                    FormeDate = true;
                    FormeDateMil = Date2;
                    break;
                }
              } else {
                switch (typ) {
                  case 1: // IDIdentityDate
                    MDToastU(getString(R.string.eroo_date_id));
                    break;
                  case 2: // DrivingLicenseDate
                    MDToastU(getString(R.string.eroo_date_driving));
                    break;
                  case 3: // CarformeDate
                    MDToastU(getString(R.string.eroo_date_form));
                    break;
                }
              }
            }, year, month, day);
    datePickerDialog.show();

    // Cancelling the picker clears that date: the view returns to the placeholder text and the
    // flag and milliseconds reset, even if a valid date had been set before.
    datePickerDialog.setOnCancelListener(dialogInterface -> {
      //******************** Date *****************
      switch (typ) {
        case 1: // IDIdentityDate
          IDIdentityDate.setText(getString(R.string.mm_yy));
          IDDate = false;
          IDDateMil = 0;
          break;
        case 2: // DrivingLicenseDate
          DrivingLicenseDate.setText(getString(R.string.mm_yy));
          LicenseDate = false;
          LicenseDateMil = 0;
          break;
        case 3: // CarformeDate
          CarformeDate.setText(getString(R.string.mm_yy));
          FormeDate = false;
          FormeDateMil = 0;
          break;
      }
    });
  }


  /**
   * clear() zeroes every field, including the time of day, before the date is set. The result is
   * local midnight of the given day in the device time zone, and month is 0-based just as the
   * picker supplies it.
   */
  private long GetDifferTime(int year, int month, int day) {
    Calendar mCalendar = Calendar.getInstance();
    mCalendar.clear();
    mCalendar.set(year, month, day);
    return mCalendar.getTimeInMillis();
  }

  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // EasyImage inspects the result and calls back onImagePicked, onImagePickerError or
    // onCanceled, passing the type number given when the chooser opened.
    EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
      @Override
      public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
        e.printStackTrace();
      }

      @Override
      public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
        String mCurrentPhotoPath = imageFile.getAbsolutePath();
        ResizeImage resizeImage = new ResizeImage();
        try {
          // If compression throws, imageFile keeps the originally picked file and the upload goes
          // on with it.
          imageFile = resizeImage.getCompressed(SignUpDataActivity.this, mCurrentPhotoPath);
        } catch (IOException e) {
          e.printStackTrace();
        }
        // Image64 is null when the file cannot be decoded as a bitmap.
        String Image64 = getBase64String(imageFile);
        // A picked document that is not an image is not uploaded.
        if (Image64 == null) {
          CanUplad = true;
          MDToastU(getResources().getString(R.string.Wrong_Entry));
          return;
        }
        // All six documents post to the same endpoint; only the saveFile part differs between
        // them.
        String Url_UpDate = SaveSetting.UrlData + "en/Shops/UploadImage";
        String saveFile = "";

        // A type outside 0 to 5 would leave saveFile empty, but the request numbers set in
        // onCreate stay inside that range.
        switch (type) {
          case 0:// Driver Pic
            saveFile = "Mob_ImagDariver";
            break;
          case 1:// ID Identity
            saveFile = "Mob_ImagIdentity";
            break;
          case 2:// Driving License
            saveFile = "Mob_ImagLicense";
            break;
          case 3:// Car form
            saveFile = "Mob_ImagDform";
            break;
          case 4:// Car Front
            saveFile = "Mob_Imagfront";
            break;
          case 5:// Car Back
            saveFile = "Mob_ImagBack";
            break;
        }
        // The image goes as a multipart text part holding the Base64 string, not as a file part,
        // with the extension sent as a separate part.
        AndroidNetworking.upload(Url_UpDate)
                .addMultipartParameter("saveFile", saveFile)
                .addMultipartParameter("extinstion", ".jpg")
                .addMultipartParameter("Image", Image64)
                .setPriority(Priority.HIGH)
                .build().getAsString(new StringRequestListener() {
          @Override
          public void onResponse(String response) {

            // The body must be JSON with a url string. A missing key or a non-JSON body throws
            // into the catch, which shows the exception text.
            if (response != null) {
              try {
                JSONObject jsonObject = new JSONObject(response);
                String imagUrl = jsonObject.getString("url");
                // On success the matching Imag field is set, its Show view becomes visible and the
                // button label changes; the Imag field is what validateForm later checks.
                switch (type) {
                  case 0:// Driver Pic
                    ImagDariver = imagUrl;
                    DriverPicShow.setVisibility(View.VISIBLE);
                    DriverPic.setText(getResources().getString(R.string.Upload_successfully));
                    break;
                  case 1:// ID Identity
                    ImagIdentity = imagUrl;
                    IDIdentityShow.setVisibility(View.VISIBLE);
                    IDIdentity.setText(getResources().getString(R.string.Upload_successfully));
                    break;
                  case 2:// Driving License
                    ImagLicense = imagUrl;
                    DrivingLicenseShow.setVisibility(View.VISIBLE);
                    DrivingLicense.setText(getResources().getString(R.string.Upload_successfully));
                    break;
                  case 3:// Car form
                    ImagDform = imagUrl;
                    CarformShow.setVisibility(View.VISIBLE);
                    Carform.setText(getResources().getString(R.string.Upload_successfully));
                    break;
                  case 4:// Car Front
                    Imagfront = imagUrl;
                    CarPicFrontShow.setVisibility(View.VISIBLE);
                    CarPicFront.setText(getResources().getString(R.string.Upload_successfully));
                    break;
                  case 5:// Car Back
                    ImagBack = imagUrl;
                    CarPicBackShow.setVisibility(View.VISIBLE);
                    CarPicBack.setText(getResources().getString(R.string.Upload_successfully));
                    break;
                }
                CanUplad = true;
              } catch (Exception exception) {
                CanUplad = true;
                MDToastU(exception.getLocalizedMessage());
              }
            }
          }

          @Override
          public void onError(ANError anError) {
            // On a network or server error nothing is stored, so the document still counts as
            // missing in validateForm and can be picked again.
            CanUplad = true;
            MDToastU(anError.getLocalizedMessage());

          }
        });
      }

      @Override
      public void onCanceled(EasyImage.ImageSource source, int type) {
        CanUplad = true;
      }
    });
  }

  @Override
  protected void onDestroy() {
    // Clears the EasyImage configuration set in onCreate when the activity is destroyed.
    EasyImage.clearConfiguration(this);
    super.onDestroy();
  }

  /**
   * Decodes the file to a bitmap and re-encodes it as JPEG at quality 40 before Base64, so any
   * decodable format is sent as JPEG, matching the .jpg extension sent with the upload.
   * Base64.DEFAULT wraps the output into lines.
   */
  private String getBase64String(File imageFile) {
    Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
    // A null result tells onImagePicked that the document is not an image.
    if (bitmap == null) return null;
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    int compressionRatio = 40; //0 -100 0=compress for max size, 100=compress for max quality
    bitmap.compress(Bitmap.CompressFormat.JPEG, compressionRatio, byteArrayOutputStream);
    byte[] byteArray = byteArrayOutputStream.toByteArray();
    return Base64.encodeToString(byteArray, Base64.DEFAULT);
  }

  /**
   * Rebuilds the bank list and a fresh adapter on every open, then shows the full-screen chooser;
   * a tap on a row reaches onTitleClick through the listener.
   */
  private void Bank() {
    TextView Tiy = view1.findViewById(R.id.Tiy);
    recycleTitel = view1.findViewById(R.id.recycleTitel);
    Tiy.setText(getResources().getString(R.string.Choose_your_bank_name));
    SetDataListBank();
    LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
    recycleTitel.setLayoutManager(layoutManager);

    bankDataAdapter = new BankDataAdapter(this, BankDataList);
    bankDataAdapter.setTitleClickListener(this);
    recycleTitel.setHasFixedSize(true);
    recycleTitel.setAdapter(bankDataAdapter);
    dialog.show();
  }

  private void SetDataListBank() {

    // Clearing first stops repeated opens from appending the names again, so the positions the
    // adapter reports always index this list.
    BankDataList.clear();
    BankDataList.add(getResources().getString(R.string.The_National_Commercial_Bank));
    BankDataList.add(getResources().getString(R.string.The_Saudi_British_Bank));
    BankDataList.add(getResources().getString(R.string.Saudi_Investment_Bank));
    BankDataList.add(getResources().getString(R.string.alinma_bank));
    BankDataList.add(getResources().getString(R.string.Banque_Saudi_Fransi));
    BankDataList.add(getResources().getString(R.string.Riyad_Bank));
    BankDataList.add(getResources().getString(R.string.Samba_Financial));
    BankDataList.add(getResources().getString(R.string.alawwal_bank));
    BankDataList.add(getResources().getString(R.string.Al_Rajhi_Bank));
    BankDataList.add(getResources().getString(R.string.Arab_National_Bank));
    BankDataList.add(getResources().getString(R.string.Bank_AlBilad));
    BankDataList.add(getResources().getString(R.string.Bank_AlJazira));
    BankDataList.add(getResources().getString(R.string.Gulf_International_Bank));
    BankDataList.add(getResources().getString(R.string.The_National_Commercial_Bank));
    BankDataList.add(getResources().getString(R.string.The_National_Commercial_Bank));
    BankDataList.add(getResources().getString(R.string.The_National_Commercial_Bank));
  }

  /**
   * Text fields are checked independently so all their errors appear at once. Documents, dates and
   * car type form one else-if chain that reports only the first gap, and the plate is checked
   * last. valid ends false if any check fails. Bank name and account number are not checked here.
   */
  private boolean validateForm() {
    boolean valid = true;
    //Strings
    String nm = DriverName.getText().toString();
    String eml = DriverEmail.getText().toString();
    String city = CityName.getText().toString();
    String cPl = carPlate.getText().toString();
    String cType = CarType.getText().toString();

    // Check Name
    if (TextUtils.isEmpty(nm)) {
      DriverName.setError(getResources().getString(R.string.required));
      valid = false;
    } else if (nm.length() < 5) {
      DriverName.setError(getResources().getString(R.string.shorts));
      valid = false;
    } else {
      DriverName.setError(null);
    }

    // Check Email
    if (TextUtils.isEmpty(eml)) {
      DriverEmail.setError(getResources().getString(R.string.required));
      valid = false;
    } else if (!isEmailValid(eml)) {
      DriverEmail.setError(getResources().getString(R.string.Invalid_Email));
      valid = false;
    } else {
      DriverEmail.setError(null);
    }

    // Check City
    if (TextUtils.isEmpty(city)) {
      CityName.setError(getResources().getString(R.string.required));
      valid = false;
    } else if (city.length() < 3) {
      CityName.setError(getResources().getString(R.string.shorts));
      valid = false;
    } else {
      CityName.setError(null);
    }

    // Check Images, expire dates, then car type
    if (TextUtils.isEmpty(ImagDariver)) {
      MDToastU(getResources().getString(R.string.Upload_your_Personal_picture));
      valid = false;
    } else if (TextUtils.isEmpty(ImagIdentity)) {
      MDToastU(getResources().getString(R.string.Upload_your_Identity_Image));
      valid = false;
    } else if (TextUtils.isEmpty(ImagLicense)) {
      MDToastU(getResources().getString(R.string.Upload_your_driver_license));
      valid = false;
    } else if (TextUtils.isEmpty(ImagDform)) {
      MDToastU(getResources().getString(R.string.Upload_your_car_form));
      valid = false;
    } else if (TextUtils.isEmpty(Imagfront)) {
      MDToastU(getResources().getString(R.string.Upload_your_car_front_picture));
      valid = false;
    } else if (TextUtils.isEmpty(ImagBack)) {
      MDToastU(getResources().getString(R.string.Upload_your_car_back_picture));
      valid = false;
    } else if (!IDDate) {
      MDToastU(getString(R.string.Set_your_expire_date));
      valid = false;
    } else if (!LicenseDate) {
      MDToastU(getString(R.string.Set_your_driving_expire_date));
      valid = false;
    } else if (!FormeDate) {
      MDToastU(getString(R.string.Set_your_form_expire_date));
      valid = false;
    } else if (TextUtils.isEmpty(cType)) {
      CarType.setError(getResources().getString(R.string.required));
      valid = false;
    } else {
      CarType.setError(null);
    }

    // The plate check sits outside the chain, so its error shows whatever the state of the
    // documents.
    if (TextUtils.isEmpty(cPl)) {
      carPlate.setError(getResources().getString(R.string.required));
      valid = false;
    } else {
      carPlate.setError(null);
    }


    return valid;
  }

  /**
   * The pattern needs word characters, dots or hyphens before the @, then one or more domain
   * labels each ending in a dot, then at least two letters. CASE_INSENSITIVE lets the final letter
   * class match lower case too. A domain with no dot fails.
   */
  private static boolean isEmailValid(String email) {
    String expression = "^[\\w.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
    Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
    Matcher matcher = pattern.matcher(email);
    return matcher.matches();

  }

  @Override
  public void onTitleClick(View view, int position) {
    dialog.dismiss();
    String nameBunk = BankDataList.get(position);
    BankNamees = nameBunk;
    BankName.setText(nameBunk);
    BankName.setTextColor(getResources().getColor(R.color.appcolor));
  }

  // Toast
  private void MDToastU(String text) {
    // Every message here uses the error style, shown with no gravity and a vertical offset of 300.
    MDToast mdToast = MDToast.makeText(getApplicationContext(), text, MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR);
    mdToast.setGravity(Gravity.NO_GRAVITY, 0, 300);
    mdToast.show();
  }

  //******************************* FireBase **************************************
  private void FireBaseReges(String mobile) {
    // The progress dialog is not cancelable, so the user waits until a later step in the chain
    // dismisses it.
    dialogProgress = new SweetAlertDialog(SignUpDataActivity.this, SweetAlertDialog.PROGRESS_TYPE);
    dialogProgress.setTitleText("Loading").setContentText("Registration . . .")
            .setCancelable(false);
    dialogProgress.show();
    // The account email is the mobile number plus a fixed domain suffix, and the password is the
    // mobile number itself; NewReg builds the same pair.
    String id = mobile + "@driver-accounts.example";
    mAuth.signInWithEmailAndPassword(id, mobile)
            .addOnCompleteListener(SignUpDataActivity.this, task -> {
              // A successful sign-in means the account exists, so GetData checks for an existing
              // driver record. Any sign-in failure is treated as a new number and goes to NewReg.
              if (task.isSuccessful()) {
                //SignIn
                FirebaseUser user = mAuth.getCurrentUser();
                if (user != null) {
                  dialogProgress.dismissWithAnimation();
                  GetData(user.getUid());
                } else {
                  NewReg();
                }
              } else {
                NewReg();
              }
            });
  }

  /**
   * Reads Driver/<uid> once. An existing record stops registration with the already-registered
   * message; an empty one goes on to GetToken.
   */
  private void GetData(String userUid) {
    DatabaseReference mUsersDatabase = FirebaseDatabase.getInstance()
            .getReference().child("Driver").child(userUid);
    ValueEventListener vListner = new ValueEventListener() {
      @Override
      public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
        if (dataSnapshot.getValue() != null) {
          dialogProgress.dismissWithAnimation();
          MDToastU(getResources().getString(R.string.phone_number_registered));
          CanPress = true;
        } else {
          GetToken(userUid);
        }
      }

      @Override
      public void onCancelled(@NonNull DatabaseError databaseError) {
        dialogProgress.dismissWithAnimation();
        MDToastU(getResources().getString(R.string.Failed_login_please));
        CanPress = true;
      }
    };
    // addListenerForSingleValueEvent fires once and detaches, so later changes to the record do
    // not re-run registration.
    mUsersDatabase.addListenerForSingleValueEvent(vListner);
  }

  /**
   * Creates the account with the same email and password pair as FireBaseReges. Success continues
   * to GetToken with the new uid; any failure ends the chain and re-enables the button.
   */
  private void NewReg() {
    String id = mobile + "@driver-accounts.example";
    mAuth.createUserWithEmailAndPassword(id, mobile)
            .addOnCompleteListener(SignUpDataActivity.this, task -> {
              if (task.isSuccessful()) {
                //New User ID
                FirebaseUser user = mAuth.getCurrentUser();
                if (user != null) {
                  GetToken(user.getUid());
                } else {
                  dialogProgress.dismissWithAnimation();
                  MDToastU(getResources().getString(R.string.Failed_login_please));
                  CanPress = true;
                }
              } else {
                dialogProgress.dismissWithAnimation();
                MDToastU(getResources().getString(R.string.Failed_login_please));
                CanPress = true;
              }
            });
  }

  /**
   * Shows the progress dialog again with new text, since the sign-in path dismisses it before
   * GetData. It then fetches the instance ID token that is saved with the driver record.
   */
  private void GetToken(String userId) {
    dialogProgress.setTitleText("Loading").setContentText("Get User Token Key . . .")
            .setCancelable(false);
    dialogProgress.show();
    FirebaseInstanceId.getInstance().getInstanceId()
            .addOnCompleteListener(task -> {
              if (!task.isSuccessful()) {
                dialogProgress.dismissWithAnimation();
                MDToastU(getResources().getString(R.string.Failed_login_please));
                CanPress = true;
              } else {
                // Get new Instance ID token
                String tok = Objects.requireNonNull(task.getResult()).getToken();
                SaveNewData(userId, tok);
              }
            });
  }

  /**
   * Builds the full driver record in the shared SaveSetting.driverData object, then writes it to
   * Driver/<userId>; setValue replaces anything already at that path.
   */
  private void SaveNewData(String userId, String Token) {
    Calendar c = Calendar.getInstance();
    // The sign-up time is taken and formatted in GMT+3 whatever the device zone, as day/month/year
    // with 12-hour time and an English AM/PM marker.
    c.setTimeZone(TimeZone.getTimeZone("GMT+3:00"));
    Date ctime = c.getTime();
    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss a", Locale.ENGLISH);
    df.setTimeZone(c.getTimeZone());
    String formattedDate = df.format(ctime);
    String nm = DriverName.getText().toString();
    String eml = DriverEmail.getText().toString();
    String BNO = BankAccountNo.getText().toString();
    String city = CityName.getText().toString();
    String cPl = carPlate.getText().toString();
    String cType = CarType.getText().toString();
    // Bank name and account number are optional in validateForm, so empty values are stored as the
    // text 0000.
    if (TextUtils.isEmpty(BankNamees))
      BankNamees = "0000";
    if (TextUtils.isEmpty(BNO))
      BNO = "0000";

    SaveSetting.driverData.setIDDriver(userId);
    SaveSetting.driverData.setNmae(nm);
    SaveSetting.driverData.setMobile(mobile);
    SaveSetting.driverData.setEmail(eml);
    SaveSetting.driverData.setBankAccountNo(BNO);
    SaveSetting.driverData.setBankName(BankNamees);
    SaveSetting.driverData.setBankCity(city);
    SaveSetting.driverData.setPicDriver(ImagDariver);
    SaveSetting.driverData.setPicID(ImagIdentity);
    SaveSetting.driverData.setPicDriverLicene(ImagLicense);
    SaveSetting.driverData.setPicCarLicince(ImagDform);
    SaveSetting.driverData.setCarPicFront(Imagfront);
    SaveSetting.driverData.setCarPicBack(ImagBack);

    // New drivers start with a 5.0 rating, a zero balance and zero trips, and are not blocked,
    // deleted, online or active. The block and delete dates use the text 0.
    SaveSetting.driverData.setSinUpDate(formattedDate);
    SaveSetting.driverData.setRate(5.0);
    SaveSetting.driverData.setAccount(0.0);
    SaveSetting.driverData.setBlock(false);
    SaveSetting.driverData.setBlockdate("0");
    SaveSetting.driverData.setDelete(false);
    SaveSetting.driverData.setDeleteDate("0");
    SaveSetting.driverData.setOnLine(false);
    SaveSetting.driverData.setIDToken(Token);
    SaveSetting.driverData.setTripDone(0);
    SaveSetting.driverData.setIsActive(false);
    SaveSetting.driverData.setCarNo(cPl);
    SaveSetting.driverData.setCarType(cType);
    // These are the local-midnight milliseconds from setDate; validateForm only lets registration
    // start once all three dates are set.
    SaveSetting.driverData.setIDDateMil(IDDateMil);
    SaveSetting.driverData.setLicenseDateMil(LicenseDateMil);
    SaveSetting.driverData.setFormeDateMil(FormeDateMil);

    DatabaseReference mDatabase = FirebaseDatabase.getInstance().getReference().child("Driver").child(userId);
    // On success the user is signed out before the message is shown. On failure the progress
    // dialog closes and the button works again.
    mDatabase.setValue(SaveSetting.driverData).addOnSuccessListener(task -> {
      mAuth.signOut();
      CanPress = true;
      dialogProgress.dismissWithAnimation();
      MessageWarrinig(getResources().getString(R.string.Registered_successfully));
    }).addOnFailureListener(e -> {
      dialogProgress.dismissWithAnimation();
      MDToastU(getResources().getString(R.string.Failed_login_please));
      CanPress = true;
    });
  }

  /**
   * Shows a message with one button that opens StartActivity and finishes this screen. Because the
   * dialog is cancelable, dismissing it any other way leaves the user here.
   */
  public void MessageWarrinig(String valus) {
    final Dialog dialog = new Dialog(this);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.setCancelable(true);
    dialog.setContentView(R.layout.message_warrinning);

    TextView messageto = dialog.findViewById(R.id.messageto);
    Button yesButt = dialog.findViewById(R.id.yesButt);
    messageto.setText(valus);
    yesButt.setOnClickListener(v -> {
      dialog.dismiss();
      startActivity(new Intent(this, StartActivity.class));
      this.finish();
    });

    dialog.show();

  }

  @Override
  public void onBackPressed() {
    startActivity(new Intent(this, LoginActivity.class));
    this.finish();
  }

  /**
   * The views are looked up from the reused view2 on each call, and the stored path is appended to
   * SaveSetting.UrlData. Picasso loads it asynchronously, so the dialog can appear before the
   * image does.
   */
  private void ShowImage(String ImageUrl) {
    ImageShow = view2.findViewById(R.id.ImageShow);
    closeImageShow = view2.findViewById(R.id.closeImageShow);
    String url = SaveSetting.UrlData + ImageUrl;
    Picasso.get().load(url).into(ImageShow);
    dialog2.show();
    closeImageShow.setOnClickListener(view -> {
      dialog2.dismiss();
    });
  }
}
