/*
 * Fills the index detail view from a GetIndexInfoTask.IndexInfoDao. The intro, publish date,
 * component count and official site go into four TextViews, and the site and document views get
 * click listeners. setIndexInfoDao and setPresenter store their value, set a dirty bit and request
 * a rebind. executeBindings then copies text only when the dao bit or the invalidate-all bit is
 * set, and attaches listeners only on invalidate-all. Clicks arrive through
 * _internalCallbackOnClick, which reads the presenter and dao at click time, so a presenter set
 * later still receives them without a rebind.
 */
package com.ralrinia.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralrinia.app.R;

/**
 * Shows the index info and routes the website and document taps to the presenter with the links of the bound info.
 */
public class IndexDetailLayoutBindingImpl extends IndexDetailLayoutBinding implements com.ralrinia.app.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Only title and extra_content are listed by id. The views in slots 2 and 4 to 7 are not in
    // this table and are found by mapBindings through the tags on bound views, which is why the
    // array size below is 8.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title, 1);
    sViewsWithIds.put(R.id.extra_content, 3);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  /**
   * mboundView4 to mboundView7 show the publish date, component count and official site, and carry
   * the document click. They stay private because they are not in sViewsWithIds.
   */
  @NonNull
  private final android.widget.TextView mboundView4;
  @NonNull
  private final android.widget.TextView mboundView5;
  @NonNull
  private final android.widget.TextView mboundView6;
  @NonNull
  private final android.widget.TextView mboundView7;
  // listeners
  @Nullable
  private final android.view.View.OnClickListener mCallback1;
  /**
   * Both listeners are created once in the constructor and attached only in the invalidate-all
   * pass. The number each one is built with (1 or 2) comes back as the sourceId that
   * _internalCallbackOnClick switches on.
   */
  @Nullable
  private final android.view.View.OnClickListener mCallback2;

  public IndexDetailLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private IndexDetailLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // intro is slot 2, held by the base class; like the private views, its tag is cleared after
    // mapBindings has read it.
    this.intro.setTag(null);
    this.mboundView4 = (android.widget.TextView) bindings[4];
    this.mboundView4.setTag(null);
    this.mboundView5 = (android.widget.TextView) bindings[5];
    this.mboundView5.setTag(null);
    this.mboundView6 = (android.widget.TextView) bindings[6];
    this.mboundView6.setTag(null);
    this.mboundView7 = (android.widget.TextView) bindings[7];
    this.mboundView7.setTag(null);
    setRootTag(root);
    // listeners
    mCallback1 = new com.ralrinia.app.generated.callback.OnClickListener(this, 1);
    mCallback2 = new com.ralrinia.app.generated.callback.OnClickListener(this, 2);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is the invalidate-all bit. It also matches the 0x5 mask in executeBindings, so a
        // full pass sets all four texts and attaches both listeners.
        mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 13 and 21 are the same ids that the setters pass to notifyPropertyChanged. Any other id
    // returns false, and the value is dropped.
    if (13 == variableId) {
      setIndexInfoDao((com.ralrinia.app.protocol.btckan.GetIndexInfoTask.IndexInfoDao) variable);
    }
    else if (21 == variableId) {
      setPresenter((com.ralrinia.app.fragment.IndexDetailFragment.Presenter) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  public void setIndexInfoDao(@Nullable com.ralrinia.app.protocol.btckan.GetIndexInfoTask.IndexInfoDao IndexInfoDao) {
    this.mIndexInfoDao = IndexInfoDao;
    synchronized(this) {
        // OR-ing keeps bits that are already pending. For example, setting the presenter (0x2) and
        // then the dao gives 0x3, and one pass handles both.
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(13);
    super.requestRebind();
  }

  public void setPresenter(@Nullable com.ralrinia.app.fragment.IndexDetailFragment.Presenter Presenter) {
    this.mPresenter = Presenter;
    synchronized(this) {
        // The presenter bit 0x2 is in neither mask in executeBindings. Setting only a presenter
        // (flags 0x2) therefore rebinds nothing, because 0x2 & 0x5 and 0x2 & 0x4 are both 0.
        // Clicks still reach the presenter because the callback reads mPresenter when it fires.
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(21);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // The dao is copied to a local so that all four getter calls use the same object even if
    // setIndexInfoDao runs meanwhile.
    com.ralrinia.app.protocol.btckan.GetIndexInfoTask.IndexInfoDao indexInfoDao = mIndexInfoDao;
    java.lang.String indexInfoDaoIntro = null;
    java.lang.String indexInfoDaoPublishDate = null;
    java.lang.String indexInfoDaoComponentNum = null;
    java.lang.String indexInfoDaoOfficialSite = null;

    // 0x5 is the dao bit plus the invalidate-all bit. With a null dao the strings stay null, and
    // the TextViews below are set to null.
    if ((dirtyFlags & 0x5L) != 0) {

        if (indexInfoDao != null) {
          // read indexInfoDao.getIntro
          indexInfoDaoIntro = indexInfoDao.getIntro();
        }
    }

    if ((dirtyFlags & 0x5L) != 0) {

        if (indexInfoDao != null) {
          // read indexInfoDao.getPublish_date
          indexInfoDaoPublishDate = indexInfoDao.getPublish_date();
        }
    }

    if ((dirtyFlags & 0x5L) != 0) {

        if (indexInfoDao != null) {
          // read indexInfoDao.getComponent_num
          indexInfoDaoComponentNum = indexInfoDao.getComponent_num();
        }
    }

    if ((dirtyFlags & 0x5L) != 0) {

        if (indexInfoDao != null) {
          // read indexInfoDao.getOfficial_site
          indexInfoDaoOfficialSite = indexInfoDao.getOfficial_site();
        }
    }
    if ((dirtyFlags & 0x5L) != 0) {
        // TextViewBindingAdapter.setText leaves the view alone when the new text equals the
        // current text, so repeated passes with the same dao do not reset the views.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.intro, indexInfoDaoIntro);
    }
    if ((dirtyFlags & 0x5L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, indexInfoDaoPublishDate);
    }
    if ((dirtyFlags & 0x5L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, indexInfoDaoComponentNum);
    }
    if ((dirtyFlags & 0x5L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, indexInfoDaoOfficialSite);
    }
    // The listeners depend on no variable, so only the invalidate-all pass attaches them; later
    // dao updates leave them in place.
    if ((dirtyFlags & 0x4L) != 0) {
        this.mboundView6.setOnClickListener(mCallback1);
        this.mboundView7.setOnClickListener(mCallback2);
    }
  }
  // callback impls
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    switch(sourceId) {
      // sourceId 1 is mCallback1, on the official site view mboundView6. A null presenter makes
      // the click do nothing, and a null dao passes null as the site.
      case 1: {
        // localize variables for thread safety
        com.ralrinia.app.fragment.IndexDetailFragment.Presenter presenter = mPresenter;
        com.ralrinia.app.protocol.btckan.GetIndexInfoTask.IndexInfoDao indexInfoDao = mIndexInfoDao;
        if ((presenter) != (null)) {
          presenter.goToOfficialWebsite(indexInfoDao != null ? indexInfoDao.getOfficial_site() : null);
        }
        break;
      }
      // sourceId 2 is mCallback2, on mboundView7. The presenter's pdf method receives the dao's
      // program file, which this binding never shows as text.
      case 2: {
        // localize variables for thread safety
        com.ralrinia.app.fragment.IndexDetailFragment.Presenter presenter = mPresenter;
        com.ralrinia.app.protocol.btckan.GetIndexInfoTask.IndexInfoDao indexInfoDao = mIndexInfoDao;
        if ((presenter) != (null)) {
          presenter.pdf(indexInfoDao != null ? indexInfoDao.getProgram_file() : null);
        }
        break;
      }
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): indexInfoDao
        flag 1 (0x2L): presenter
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
