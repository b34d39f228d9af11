/*
 * Connects AlligatorSettingActivity's annotated fields to the views in its layout, and later
 * removes that link. ButterKnife.bind(activity) reaches bind here. For each field, bind looks the
 * view up by resource id, casts it to the field's declared type and assigns it. The recover button
 * gets no field; it only gets a click listener that calls the activity's recover method. unbind
 * sets the same twenty-two view fields back to null.
 */
package com.ralrinia.app;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ralrinia.app.customview.CircleCheckBox;
import com.joanzapata.iconify.widget.IconTextView;

/**
 * The type parameter T lets this binder serve the activity or any subclass of it, since every
 * field is assigned through a target of type T.
 */
public class AlligatorSettingActivity$$ViewBinder<T extends AlligatorSettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the finder searches, here the activity being bound. Every lookup goes
   * through finder rather than calling findViewById directly.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // inflated layout, so setContentView must run before bind. The single view variable is reused
    // for each lookup.
    view = finder.findRequiredView(source, R.id.cycle_jaw_plus, "field 'cycleJawPlus'");
    // castView checks the found view against the field type and reports the same description on a
    // mismatch. Changing a widget's class in the layout therefore needs the field type changed to
    // match.
    target.cycleJawPlus = (IconTextView) finder.castView(view, R.id.cycle_jaw_plus, "field 'cycleJawPlus'");
    view = finder.findRequiredView(source, R.id.cycle_jaw, "field 'cycleJaw'");
    target.cycleJaw = (EditText) finder.castView(view, R.id.cycle_jaw, "field 'cycleJaw'");
    view = finder.findRequiredView(source, R.id.cycle_jaw_minus, "field 'cycleJawMinus'");
    target.cycleJawMinus = (IconTextView) finder.castView(view, R.id.cycle_jaw_minus, "field 'cycleJawMinus'");
    view = finder.findRequiredView(source, R.id.shifting_jaw_plus, "field 'shiftingJawPlus'");
    target.shiftingJawPlus = (IconTextView) finder.castView(view, R.id.shifting_jaw_plus, "field 'shiftingJawPlus'");
    view = finder.findRequiredView(source, R.id.shifting_jaw, "field 'shiftingJaw'");
    target.shiftingJaw = (EditText) finder.castView(view, R.id.shifting_jaw, "field 'shiftingJaw'");
    view = finder.findRequiredView(source, R.id.shifting_jaw_minus, "field 'shiftingJawMinus'");
    target.shiftingJawMinus = (IconTextView) finder.castView(view, R.id.shifting_jaw_minus, "field 'shiftingJawMinus'");
    view = finder.findRequiredView(source, R.id.cycle_teeth_plus, "field 'cycleTeethPlus'");
    target.cycleTeethPlus = (IconTextView) finder.castView(view, R.id.cycle_teeth_plus, "field 'cycleTeethPlus'");
    view = finder.findRequiredView(source, R.id.cycle_teeth, "field 'cycleTeeth'");
    target.cycleTeeth = (EditText) finder.castView(view, R.id.cycle_teeth, "field 'cycleTeeth'");
    view = finder.findRequiredView(source, R.id.cycle_teeth_minus, "field 'cycleTeethMinus'");
    target.cycleTeethMinus = (IconTextView) finder.castView(view, R.id.cycle_teeth_minus, "field 'cycleTeethMinus'");
    view = finder.findRequiredView(source, R.id.shifting_teeth_plus, "field 'shiftingTeethPlus'");
    target.shiftingTeethPlus = (IconTextView) finder.castView(view, R.id.shifting_teeth_plus, "field 'shiftingTeethPlus'");
    view = finder.findRequiredView(source, R.id.shifting_teeth, "field 'shiftingTeeth'");
    target.shiftingTeeth = (EditText) finder.castView(view, R.id.shifting_teeth, "field 'shiftingTeeth'");
    view = finder.findRequiredView(source, R.id.shifting_teeth_minus, "field 'shiftingTeethMinus'");
    target.shiftingTeethMinus = (IconTextView) finder.castView(view, R.id.shifting_teeth_minus, "field 'shiftingTeethMinus'");
    view = finder.findRequiredView(source, R.id.cycle_lips_plus, "field 'cycleLipsPlus'");
    target.cycleLipsPlus = (IconTextView) finder.castView(view, R.id.cycle_lips_plus, "field 'cycleLipsPlus'");
    view = finder.findRequiredView(source, R.id.cycle_lips, "field 'cycleLips'");
    target.cycleLips = (EditText) finder.castView(view, R.id.cycle_lips, "field 'cycleLips'");
    view = finder.findRequiredView(source, R.id.cycle_lips_minus, "field 'cycleLipsMinus'");
    target.cycleLipsMinus = (IconTextView) finder.castView(view, R.id.cycle_lips_minus, "field 'cycleLipsMinus'");
    view = finder.findRequiredView(source, R.id.shifting_lips_plus, "field 'shiftingLipsPlus'");
    target.shiftingLipsPlus = (IconTextView) finder.castView(view, R.id.shifting_lips_plus, "field 'shiftingLipsPlus'");
    view = finder.findRequiredView(source, R.id.shifting_lips, "field 'shiftingLips'");
    target.shiftingLips = (EditText) finder.castView(view, R.id.shifting_lips, "field 'shiftingLips'");
    view = finder.findRequiredView(source, R.id.shifting_lips_minus, "field 'shiftingLipsMinus'");
    target.shiftingLipsMinus = (IconTextView) finder.castView(view, R.id.shifting_lips_minus, "field 'shiftingLipsMinus'");
    // The three CircleCheckBox fields and the index name label follow the same lookup-then-cast
    // pattern as the plus, field and minus triples above.
    view = finder.findRequiredView(source, R.id.jaw, "field 'jaw'");
    target.jaw = (CircleCheckBox) finder.castView(view, R.id.jaw, "field 'jaw'");
    view = finder.findRequiredView(source, R.id.index_name, "field 'indexName'");
    target.indexName = (TextView) finder.castView(view, R.id.index_name, "field 'indexName'");
    view = finder.findRequiredView(source, R.id.TEETH, "field 'TEETH'");
    target.TEETH = (CircleCheckBox) finder.castView(view, R.id.TEETH, "field 'TEETH'");
    view = finder.findRequiredView(source, R.id.LIPS, "field 'LIPS'");
    target.LIPS = (CircleCheckBox) finder.castView(view, R.id.LIPS, "field 'LIPS'");
    // The recover button has no field; only its click is wired, and the description marks it as a
    // method binding instead of a field.
    view = finder.findRequiredView(source, R.id.recover, "method 'recover'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself, so taps that
    // land before that happen only call recover once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.recover();
      }
    });
  }

  /**
   * Clears the view references so the target stops holding views it no longer needs. The recover
   * button's listener stays on the view itself, since no field refers to it.
   */
  @Override public void unbind(T target) {
    target.cycleJawPlus = null;
    target.cycleJaw = null;
    target.cycleJawMinus = null;
    target.shiftingJawPlus = null;
    target.shiftingJaw = null;
    target.shiftingJawMinus = null;
    target.cycleTeethPlus = null;
    target.cycleTeeth = null;
    target.cycleTeethMinus = null;
    target.shiftingTeethPlus = null;
    target.shiftingTeeth = null;
    target.shiftingTeethMinus = null;
    target.cycleLipsPlus = null;
    target.cycleLips = null;
    target.cycleLipsMinus = null;
    target.shiftingLipsPlus = null;
    target.shiftingLips = null;
    target.shiftingLipsMinus = null;
    target.jaw = null;
    target.indexName = null;
    target.TEETH = null;
    target.LIPS = null;
  }
}
