/*
 * Describes an Iconify icon font: the font file name and, as its glyphs, every BtckanIcons value.
 */
package com.ralrinia.app.util;

import com.joanzapata.iconify.Icon;
import com.joanzapata.iconify.IconFontDescriptor;

public class BtckanIconModule implements IconFontDescriptor {

	@Override
	public String ttfFileName() {

		return "btckan-icons.ttf";
	}

	@Override
	public Icon[] characters() {
		 return BtckanIcons.values();
	}

}
