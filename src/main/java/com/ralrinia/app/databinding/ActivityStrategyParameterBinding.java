/*
 * Holds direct references to the twenty-one views with ids in activity_strategy_parameter: sixteen
 * TextViews for values and five LinearLayouts for rows. Every inflate and bind factory ends in
 * ViewDataBinding, which builds the binding registered for R.layout.activity_strategy_parameter.
 * The overloads without a component pass the default component from DataBindingUtil. The concrete
 * subclass supplies the views through the protected constructor, and afterwards the fields never
 * change.
 */
package com.ralrinia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralrinia.app.R;

/**
 * Binding for activity_strategy_parameter. It declares no variables and exposes the parameter rows that the activity fills.
 */
public abstract class ActivityStrategyParameterBinding extends ViewDataBinding {

  /**
   * Each field is final and set once in the constructor. The subclass takes it from the view array
   * filled by mapBindings; this one comes from slot 8, id infinite_ceiling_price.
   */
  @NonNull
  public final android.widget.TextView infiniteCeilingPrice;

  @NonNull
  public final android.widget.TextView infiniteFloorPrice;

  @NonNull
  public final android.widget.TextView profit;

  @NonNull
  public final android.widget.TextView stopAction;

  @NonNull
  public final android.widget.TextView stopCondition;

  @NonNull
  public final android.widget.TextView stopType;

  @NonNull
  public final android.widget.TextView strategyCentre;

  /**
   * Row containers are typed LinearLayout rather than TextView. The subclass casts slot 10 to that
   * type, so giving this id to a different view type in the layout breaks construction with
   * ClassCastException.
   */
  @NonNull
  public final android.widget.LinearLayout strategyCentreLayout;

  @NonNull
  public final android.widget.TextView strategyComputeType;

  @NonNull
  public final android.widget.TextView strategyCurrency;

  @NonNull
  public final android.widget.TextView strategyDirection;

  @NonNull
  public final android.widget.TextView strategyDown;

  @NonNull
  public final android.widget.LinearLayout strategyDownLayout;

  @NonNull
  public final android.widget.TextView strategyGridAmount;

  @NonNull
  public final android.widget.TextView strategyGridAmountName;

  @NonNull
  public final android.widget.TextView strategyGridSpace;

  @NonNull
  public final android.widget.LinearLayout strategyGridSpaceLayout;

  @NonNull
  public final android.widget.LinearLayout strategyProfitLayout;

  @NonNull
  public final android.widget.TextView strategyType;

  @NonNull
  public final android.widget.TextView strategyUp;

  @NonNull
  public final android.widget.LinearLayout strategyUpLayout;

  /**
   * Parameters come in alphabetical order of field name, not in slot order. The subclass must pass
   * its slots in this same order; for example, slot 18 (profit) comes third.
   */
  protected ActivityStrategyParameterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView infiniteCeilingPrice,
      android.widget.TextView infiniteFloorPrice,
      android.widget.TextView profit,
      android.widget.TextView stopAction,
      android.widget.TextView stopCondition,
      android.widget.TextView stopType,
      android.widget.TextView strategyCentre,
      android.widget.LinearLayout strategyCentreLayout,
      android.widget.TextView strategyComputeType,
      android.widget.TextView strategyCurrency,
      android.widget.TextView strategyDirection,
      android.widget.TextView strategyDown,
      android.widget.LinearLayout strategyDownLayout,
      android.widget.TextView strategyGridAmount,
      android.widget.TextView strategyGridAmountName,
      android.widget.TextView strategyGridSpace,
      android.widget.LinearLayout strategyGridSpaceLayout,
      android.widget.LinearLayout strategyProfitLayout,
      android.widget.TextView strategyType,
      android.widget.TextView strategyUp,
      android.widget.LinearLayout strategyUpLayout) {
    // The subclass passes 0 as _localFieldCount, because this layout observes no fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.infiniteCeilingPrice = infiniteCeilingPrice;
    this.infiniteFloorPrice = infiniteFloorPrice;
    this.profit = profit;
    this.stopAction = stopAction;
    this.stopCondition = stopCondition;
    this.stopType = stopType;
    this.strategyCentre = strategyCentre;
    this.strategyCentreLayout = strategyCentreLayout;
    this.strategyComputeType = strategyComputeType;
    this.strategyCurrency = strategyCurrency;
    this.strategyDirection = strategyDirection;
    this.strategyDown = strategyDown;
    this.strategyDownLayout = strategyDownLayout;
    this.strategyGridAmount = strategyGridAmount;
    this.strategyGridAmountName = strategyGridAmountName;
    this.strategyGridSpace = strategyGridSpace;
    this.strategyGridSpaceLayout = strategyGridSpaceLayout;
    this.strategyProfitLayout = strategyProfitLayout;
    this.strategyType = strategyType;
    this.strategyUp = strategyUp;
    this.strategyUpLayout = strategyUpLayout;
  }

  /**
   * attachToRoot follows the LayoutInflater rule: true adds the inflated tree to root, while false
   * uses root only to resolve the root's layout parameters.
   */
  @NonNull
  public static ActivityStrategyParameterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityStrategyParameterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityStrategyParameterBinding>inflateInternal(inflater, R.layout.activity_strategy_parameter, root, attachToRoot, component);
  }

  /**
   * This overload passes null and false to inflateInternal. With no parent, the layout parameters
   * on the root element are not resolved against any container.
   */
  @NonNull
  public static ActivityStrategyParameterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ActivityStrategyParameterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityStrategyParameterBinding>inflateInternal(inflater, R.layout.activity_strategy_parameter, null, false, component);
  }

  /**
   * The view must be the root of a tree inflated from activity_strategy_parameter, because bind
   * looks it up against that layout id.
   */
  public static ActivityStrategyParameterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ActivityStrategyParameterBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityStrategyParameterBinding)bind(component, view, R.layout.activity_strategy_parameter);
  }
}
