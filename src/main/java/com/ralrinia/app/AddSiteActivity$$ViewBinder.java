/*
 * Wires the four views AddSiteActivity uses (label field, address field, confirm button and scan
 * icon) from the inflated layout into its fields, and clears them again on unbind.
 */
package com.ralrinia.app;

import butterknife.ButterKnife;

public class AddSiteActivity$$ViewBinder<T extends AddSiteActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView fails with the quoted field name when the layout lacks the id, so a missing
    // id surfaces at bind time rather than later as a null field.
    target.tagEditText = finder.castView(finder.findRequiredView(source, R.id.tag_editText,
            "field 'tagEditText'"), R.id.tag_editText, "field 'tagEditText'");
    target.addressEditText = finder.castView(finder.findRequiredView(source, R.id.address_editText,
            "field 'addressEditText'"), R.id.address_editText, "field 'addressEditText'");
    target.confirm = finder.castView(finder.findRequiredView(source, R.id.confirm,
            "field 'confirm'"), R.id.confirm, "field 'confirm'");
    target.scan = finder.castView(finder.findRequiredView(source, R.id.scan,
            "field 'scan'"), R.id.scan, "field 'scan'");
  }

  @Override
  public void unbind(T target) {
    target.tagEditText = null;
    target.addressEditText = null;
    target.confirm = null;
    target.scan = null;
  }
}
