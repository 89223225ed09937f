/*
 * Abstract base for the app's fragments. On attach it takes the host activity as controller and
 * builds a navigator; it restores and saves annotated state through Icepick, inflates the subclass
 * layout, and binds views with ButterKnife once the view exists. Fragments that also implement
 * Translatable get a language menu: picking a language saves it in preferences and sends the
 * original and current translated text to a remote translation endpoint while a progress dialog
 * shows. The view binding, disposables and progress dialog belong to the view's lifetime and are
 * released in onDestroyView.
 */
package com.melnezo.app.base;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.melnezo.app.InfiniteApp;
import com.melnezo.app.R;
import com.melnezo.app.analytics.Analytics;
import com.melnezo.app.base.navigator.ActivityNavigator;
import com.melnezo.app.data.models.LanguageSet;
import com.melnezo.app.data.remote.Translation;
import com.melnezo.app.interfaces.CallbackFragment;
import com.melnezo.app.interfaces.Translatable;
import com.melnezo.app.remote.rest.ApiClient;
import com.melnezo.app.remote.rest.ApiConstants;
import com.melnezo.app.remote.rest.ApiInterface;
import com.melnezo.app.util.CommonUtilsKtKt;

import icepick.Icepick;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

public abstract class BaseFragment extends Fragment {
  protected CompositeDisposable disposables;

  private Unbinder unbinder;
  protected IFragmentController controller = null;
  protected ActivityNavigator navigator = null;

  private SweetAlertDialog progressDialog = null;

  private Map<String, String> languages;
  private final List<String> languageNames = new ArrayList<>();

  public BaseFragment() {
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    // This cast throws ClassCastException unless the host activity implements IFragmentController;
    // bindViews later calls checkToolbar on it.
    controller = (IFragmentController) context;
    navigator = new ActivityNavigator(getActivity());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Icepick.restoreInstanceState(this, savedInstanceState);

    Timber.i("Fragment name: %s", getClass().getName());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
    // A new container is made for every view because onDestroyView disposes the previous one, and
    // a disposed CompositeDisposable disposes anything added to it afterwards.
    disposables = new CompositeDisposable();
    return inflater.inflate(getRootLayoutId(), container, false);
  }

  /** The layout inflated as the view's root; shell bases override it, getLayoutId() stays the content. */
  protected int getRootLayoutId() {
    return getLayoutId();
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Runs after the superclass has stored the hint, so getUserVisibleHint already returns the new
    // value inside onVisibilityChanged.
    onVisibilityChanged(isVisibleToUser);
  }

  /** Called whenever the pager reports this fragment as shown or hidden. */
  protected void onVisibilityChanged(boolean visible) {
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    bindViews(view);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    Icepick.saveInstanceState(this, outState);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    disposables.dispose();
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    progressDialog = null;
    // The unbinder is assigned in bindViews from onViewCreated, so this line expects onViewCreated
    // to have run for the view being destroyed.
    unbinder.unbind();
  }

  @Override
  public void onDetach() {
    // Dropping the controller releases the host activity; the navigator is left in place and is
    // replaced on the next attach.
    controller = null;
    super.onDetach();
  }

  /**
   * The color argument is a color resource id, resolved through ContextCompat; the method does
   * nothing if the fragment has no activity, window or context.
   */
  public void setStatusBarColor(int color) {
    if (getActivity() == null) return;

    Window window = getActivity().getWindow();
    Context context = getContext();

    if (window == null || context == null) return;
    window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    window.setStatusBarColor(ContextCompat.getColor(context, color));
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);

    // Only Translatable fragments get the language menu; bindViews turns on setHasOptionsMenu for
    // them.
    if (this instanceof Translatable && getActivity() != null) {
      inflater.inflate(R.menu.lang, menu);

      String selectedLanguage = InfiniteApp.getPref().getTranslationLanguage();

      // A language saved earlier stays active. The first menu item is tinted green and the
      // translation is requested again at once. The code sent is the map key whose value is the
      // stored language name, looked up in the saved map or, when none is saved, in the default
      // map.
      if (selectedLanguage != null) {
        Toast.makeText(getActivity(), selectedLanguage + " " + getString(R.string.being_used), Toast.LENGTH_LONG).show();

        Drawable icon = menu.getItem(0).getIcon();

        if (icon != null) {
          icon.mutate();
          icon.setColorFilter(getResources().getColor(cn.pedant.SweetAlert.R.color.main_green_color), PorterDuff.Mode.SRC_ATOP);
        }

        Translatable translatable = (Translatable) this;
        Map<String, String> languageMap = InfiniteApp.getPref().getLanguages();

        if (languageMap == null) {
          languageMap = CommonUtilsKtKt.getLanguageMap();
        }

        translateQuestion(translatable.getOriginalText(), translatable.getTranslatedText(),
            CommonUtilsKtKt.getKeyByValue(languageMap, selectedLanguage));
      }
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.action_show_lang && getActivity() != null) {
      Translatable translatable = (Translatable) this;
      String selectedLanguage = InfiniteApp.getPref().getTranslationLanguage();

      // The item works as a toggle. With a language active, a tap turns translation off: it tints
      // the icon white, resets the text to "default" and clears the saved language, and it opens
      // no dialog.
      if (selectedLanguage != null) {
        Drawable icon = item.getIcon();

        if (icon != null) {
          icon.mutate();
          icon.setColorFilter(getResources().getColor(com.codemybrainsout.ratingdialog.R.color.white), PorterDuff.Mode.SRC_ATOP);
        }

        translatable.setTranslatedText("default");
        InfiniteApp.getPref().setTranslationLanguage(null);

        Toast.makeText(getActivity(), R.string.no_translation, Toast.LENGTH_LONG).show();

        return true;
      }

      final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

      builder.setTitle(R.string.select_language);

      Map<String, String> languageMap = InfiniteApp.getPref().getLanguages();

      if (languageMap == null) {
        languageMap = CommonUtilsKtKt.getLanguageMap();
      }

      final List<LanguageSet> languageSets = CommonUtilsKtKt.toLanguageSets(languageMap);

      // The adapter wraps languageNames itself, so names added after it is built still appear;
      // clearing first keeps names from an earlier tap from piling up.
      languageNames.clear();
      final ArrayAdapter<String> modeAdapter = new ArrayAdapter<>(getActivity(),
          android.R.layout.simple_list_item_1, languageNames);

      for (LanguageSet languageSet : languageSets) {
        languageNames.add(languageSet.getLanguageName());
      }

      // Stored in a field so the click handler looks up the code in the same map the list was
      // built from.
      languages = languageMap;

      builder.setAdapter(modeAdapter, (dialog, which) -> {
        Drawable icon = item.getIcon();

        if (icon != null) {
          icon.mutate();
          icon.setColorFilter(getResources().getColor(cn.pedant.SweetAlert.R.color.main_green_color), PorterDuff.Mode.SRC_ATOP);
        }

        // The which index can be used on languageSets directly, because languageNames was filled
        // from that list in the same order.
        String langName = languageSets.get(which).getLanguageName();

        InfiniteApp.getPref().setTranslationLanguage(langName);

        translateQuestion(translatable.getOriginalText(), translatable.getTranslatedText(),
            CommonUtilsKtKt.getKeyByValue(languages, langName));

        Analytics.Companion.logEvent("Translation_Clicked");

        Toast.makeText(getActivity(), langName + " " + getString(R.string.being_used), Toast.LENGTH_LONG).show();
        dialog.dismiss();
      });

      final AlertDialog languageSelectionPopup = builder.create();

      languageSelectionPopup.show();

      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * Shows the progress dialog and queues an asynchronous request to the base URL plus
   * translateListeningQuestion, sending the original text, the current translated text and the
   * language code. Every response path hides the dialog. On success the body is turned back into
   * JSON with Gson and that string goes to setTranslatedText. An unsuccessful response or a
   * failure shows a toast, but only while the fragment still has an activity.
   */
  private void translateQuestion(String originQuestion,
      String currentTranslatedText, String langCode) {
    setLoading(true);
    CallbackFragment<Translation> fragmentCallbackTranslate = new CallbackFragment<>(this,
        new CallbackFragment.CallbackFragmentListener<Translation>() {
          @Override
          public void onResponse(Call<Translation> call, Response<Translation> response) {
            if(response.isSuccessful()) {
              Gson gson = new Gson();

              ((Translatable) BaseFragment.this).setTranslatedText(gson.toJson(response.body()));

              setLoading(false);
            } else {
              setLoading(false);

              if (getActivity() != null) {
                Toast.makeText(getActivity(), getString(R.string.translation_failed), Toast.LENGTH_SHORT).show();
              }

              Timber.d("Code: " + response.code() + " Message: " + response.message());
            }
          }

          @Override
          public void onFailure(Call<Translation> call, Throwable t) {
            t.printStackTrace();
            Timber.d("onFailure: error = %s", t.getMessage());

            setLoading(false);

            if (getActivity() != null) {
              Toast.makeText(getActivity(), getString(R.string.translation_failed), Toast.LENGTH_SHORT).show();
            }
          }
        });

    ApiInterface apiInterface = ApiClient.getRemoteRetrofit().create(ApiInterface.class);

    Call<Translation> translationCall = apiInterface.getTranslation(ApiConstants.getBaseUrl() + "translateListeningQuestion",
        originQuestion, currentTranslatedText, langCode);
    translationCall.enqueue(fragmentCallbackTranslate);
  }

  /**
   * Does nothing once the fragment is no longer added, so late network callbacks cannot open or
   * touch a dialog without an activity.
   */
  private void setLoading(boolean loading) {
    if (!isAdded() || getActivity() == null) return;

    if (loading) {
      if (progressDialog == null) {
        progressDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
      }

      // A show request is ignored while the dialog is already visible, so overlapping translations
      // share one dialog.
      if (progressDialog.isShowing()) return;

      progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
      progressDialog.setTitleText(this.getString(R.string.loading_hundreds));
      progressDialog.setCancelable(false);
      progressDialog.show();
    } else {
      if (progressDialog != null && progressDialog.isShowing()) {
        progressDialog.dismissWithAnimation();
        // Clearing the reference makes the next show build a new dialog rather than reuse the one
        // still animating out.
        progressDialog = null;
      }
    }
  }

  private void bindViews(View v) {
    unbinder = ButterKnife.bind(this, v);

    // Translatable fragments ask the controller to check the toolbar and enable the options menu,
    // and that is what lets onCreateOptionsMenu add the language menu.
    if (this instanceof Translatable) {
      controller.checkToolbar();
      setTranslationMode(true);
    }
  }

  private void setTranslationMode(boolean translationMode) {
    if (translationMode) {
      setHasOptionsMenu(true);
    }
  }

  /**
   * True only when the fragment is attached and not hidden and its root view exists and is
   * VISIBLE; it ignores the user visible hint.
   */
  public boolean isViewShown() {
    View view = getView();
    return isAdded() && !isHidden() && view != null && view.getVisibility() == View.VISIBLE;
  }

  /**
   * The subclass's content layout, which is also used as the root layout unless getRootLayoutId is
   * overridden.
   */
  protected abstract int getLayoutId();
}
