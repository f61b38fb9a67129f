/*
 * Preset plain-text action whose fixed Turkish message points the user to missing permissions.
 */
package com.almedor.MobilAsistan.data.actions;

public class PermissionNotGrantedAction extends ShowPlainText {

    public PermissionNotGrantedAction(){
        super();
        textToShow = "Şu an bu özelliği kullanamıyorum. Gerekli izinleri verdiğine emin misin?";
    }

}
