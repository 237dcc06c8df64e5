package android.support.v7.app;

/**
 * Stands in for the support library's AppCompatActivity, which uCrop 2.2.0's UCropActivity
 * extends. An Android build's Jetifier rewrites that reference to AndroidX's AppCompatActivity;
 * this build has no Jetifier, so the old name is kept as that same class, and UCrop can name its
 * screen in the intent it starts (its other support-library views are not rewritten).
 */
public class AppCompatActivity extends androidx.appcompat.app.AppCompatActivity {
}
