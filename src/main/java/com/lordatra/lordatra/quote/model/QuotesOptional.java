/*
 * Private list of NameEn strings, annotated PreferenceRename with "Optional_info".
 */
package com.lordatra.lordatra.quote.model;

import com.haoge.easyandroid.easy.PreferenceRename;

import java.util.List;

@PreferenceRename("Optional_info")
public class QuotesOptional {
    private List<String> NameEn;
}
