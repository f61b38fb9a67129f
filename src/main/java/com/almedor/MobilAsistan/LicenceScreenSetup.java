/*
 * Builds the licence screen on the splash activity. It swaps the background, inflates the licence
 * layout into the splash root, shows its content frame and makes the activity the click listener
 * for both buttons. The OK button and tick image are stored on the activity, and the text view
 * gets the licence resource followed by fixed Turkish terms. LicenceScreenHide later reverses the
 * background and the frame visibility.
 */
package com.almedor.MobilAsistan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.matriksdata.view.fonts.FontHelper;
import com.matriksdata.view.fonts.FontStyle;

class LicenceScreenSetup implements Runnable {

    final SplashActivity activity;

    LicenceScreenSetup(SplashActivity parent) {
        this.activity = parent;
    }

    @Override
    public void run() {
        // The background is switched before the licence layout is added, so it shows behind the
        // licence views.
        activity.splashLayout.setBackgroundResource(R.drawable.b_02d);

        ViewGroup mainLayout = (ViewGroup) activity.findViewById(R.id.splashActivityRL);
        // The licence views exist only after this addView, so every findViewById below depends on
        // it; inflating with a null parent means the layout's root gets no layout params from a
        // parent.
        mainLayout.addView(activity.getLayoutInflater().inflate(R.layout.genlicence, null));

        // Kept on the activity so that LicenceScreenHide hides this same frame.
        activity.contentLayout = (FrameLayout) activity.findViewById(R.id.LL2);
        activity.contentLayout.setVisibility(View.VISIBLE);

        ((Button) activity.findViewById(R.id.acceptButton)).setOnClickListener(activity);

        // The field named acceptButton holds contractOkButton, not the acceptButton view; the
        // activity listens to both, so its click handler receives clicks from each.
        activity.acceptButton = (Button) activity.findViewById(
                R.id.contractOkButton);
        activity.acceptButton.setOnClickListener(activity);
        // Set before any click, so the screen opens with this button already selected.
        activity.acceptButton.setSelected(true);
        // Stored on the activity so code outside this method can reach the tick image.
        activity.contractCheckImage = (ImageView) activity.findViewById(R.id.tick_icon);


        final TextView lv = (TextView) activity.findViewById(R.id.licenceText);
        // The LICENCE font style is applied to the text view through FontHelper.
        FontHelper.applyFont(activity, lv, FontStyle.LICENCE);

        // The text is the licenseString resource, a blank line, then fixed Turkish paragraphs
        // separated by three newlines, ending in a single newline. The paragraphs cover location
        // use, speech-recognition limits, third-party services, call recording and emergency use,
        // access to contact names and the recent-call list, charges, billing consent, and the
        // sharing of order details. Because these paragraphs are literals and not resources,
        // changing them means editing this call.
        lv.setText(activity.getString(R.string.licenseString) + "\n\n" +

                "Bu servis abonenin konumunu hava durumu, eczane ve hastane servisleri sorgulanırken hesaplar. " +
                "Bu konum, hava ve yer koşullarına göre değişiklik gösterebilir." +
                " Konum bilgisi ile birlikte hesaplanan hava durumu ve en yakın nokta bilgilerinin güncel olmaması ya da " +
                "sistemsel hatalardan ve iletişim kesinilerinden yaşanacak servis aksaklıklarından dolayı hizmet verilememesi durumunda Veltora sorumluluk kabul etmemektedir." + "\n\n\n" +

                "Veltora Mobil Asistan, konuşmalarınızı benzeterek algılar. Otomatik ses tanıma sistemleri, " +
                "kimi zaman insanların seslerini yanlış anlayabilir ya da yanlış tanıyabilir. Servisin neyi anladığını " +
                "ekrandan görerek ya da telefondan işiterek anlamak ve istenilen sonucun alınmasını denetlemek " +
                "sizin sorumluluğunuzdadır. Bazı durumlarda kelimeler yanlış anlaşılabileceğinden dönen sonuçlar" +
                " eksik, hatalı ya da sorgulamaya açık olabilir." + "\n\n\n" +

                "Mobil Asistan servisi, pek çok üçüncü parti firma içeriğine, uygulamalarına ya da servislerine " +
                "erişmek yoluyla kullanıcılarını bilgilendirmektedir. Mobil Asistan, bu uygulamalara bağlantı kurarak " +
                "iletişim sağlar, ancak Mobil Asistan ve/veya Veltora'daki servislerin doğrudan bu üçüncü parti servislerin " +
                "içeriğiyle ilgili bir yaptırımı ya da denetimi yoktur. Bu nedenle Veltora; içerik, fonksiyon, gizlilik, " +
                "desteklenebilirlik, kullanılabilirlik ya da erişilebilirlik konularında bu servislerle " +
                "ilgili sorumluluk kabul etmemektedir." + "\n\n\n" +

                "Abonelerimize daha iyi hizmet kalitesi sunmak amacıyla Veltora görüşmeleri kaydedebilir. Bu servis " +
                "hiç bir şekilde acil durumlar için kullanılmamalıdır. Mobil Asistan servisi, acil ya da kritik kullanımlar için uygun değildir. " +
                " Mobil Asistan servisi, araba sürerken ya da benzer tehlikeli olabilecek ve dikkatinizin dağılması halinde kazaya sebebiyet verebilecek " +
                "durumlarda kullanılmamalıdır." + "\n\n\n" +

                "Veltora Mobil Asistan uygulamasının sesli arama özelliği, kullanıcıların rehberinde kayıtlı olan " +
                "telefon numaralarına erişim sağlamaz, sadece rehberinde kayıtlı olan isim listesine erişim sağlamaktadır. " +
                "Aynı zamanda Veltora Mobil asistan uygulaması kullanıcıların cihazlarındaki son arama listesini " +
                "kendi sunucularına alarak kullanıcılara arama hatırlatma bildirimleri sağlamaktadır." + "\n\n\n" +

                "Veltora Mobil Asistan servisine üye olmak ücretsizdir. Servisi kullanırken telefonun yapacağı iletişim " +
                "(internet bağlantısı) Veltora tarafından ücretlendirilebilir." + "\n\n\n" +

                "Kullanıcı iş bu Kullanım Sözleşmesi'ni kabul etmekle, cep telefonuna gelen ve sesli onay bekleyen ya " +
                "da evet/hayır seçenekli olur isteyen veya işleme onay/izin verdiğine dair harekette bulunarak yanıt vermekte " +
                "olduğundan; her ne şekilde gerçekleşirse gerçekleşsin Müşteri onayı doğrultusunda yapılacak işlem başına " +
                "kendisine fatura edilecek servis hizmet bedelini itirazsız ve koşulsuz ödemeyi şimdiden beyan ve  " +
                "kabul eder. Müşteri, iş bu Kullanım Sözleşme'nin kabul edilmesinden sonraki herhangi bir zamanda ve süreçte, " +
                "burada tanımlanan işleme \"sesli\" vermiş olduğu izin/onayın bilgisine ulaşmaya çalışmayacak, " +
                "bu yöndeki sesli mesajını dinlemek istemeyecek, bu yönde hiçbir sebep/gerekçeye dayanarak " +
                "taleple mahkemeye ve tüketici hakem heyetine başvurmayacaktır. İş bu Kullanım Sözleşme'nin" +
                " kabul edilmesi ile birlikte Müşteri'nin Veltora Mobil Asistan işlemlerine izin/onay verdiği" +
                " kendiliğinden anlaşılmakta olduğundan, Müşteri tarafından yargı yollarına başvuruda bulunulması " +
                "durumunda dahi Müşteri, bahsedilen sesli izin/onayı yargı mercilerinde delil olarak kullanmak hakkından " +
                "şimdiden gayri kabili rücu feragat etmekte ve bunu delil olarak lehine kullanmayacağını yine geri dönüşsüz olarak kabul, beyan ve taahhüt etmektedir." + "\n\n\n" +

                "Servisi kullanan abonelerimiz bu koşulları kabul etmiş sayılırlar." + "\n\n\n" +

                "Mobil Asistan aracılığıyla Veltora Holding’e vereceğiniz sipariş detaylarını onaylamanız " +
                "sonrası şiparişinizde herhangi bir değişiklik yapılamayacak ve onaylamış olduğunuz sipariş detayları " +
                "Veltora Holding tarafından kaydedilerek Burgerhaus (Örnek Gıda Şirketi) " +
                "ile paylaşılacaktır. Bu sözleşmeye onay verdiğiniz durumda Mobil Asistan’ı kullanmaya başlayabilirsiniz.\n");
    }
}
