package com.almedor.MobilAsistan.data.actions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The example commands of the help panel and of the random recommendations, by category. An item's
 * title names its feature; tapping it runs its command.
 */
public class Help {

    /** Built on first use by buildAllCategories. */
    public static List<HelpCategory> categories;

    public static List<HelpCategory> buildAllCategories() {
        List<HelpCategory> all = new ArrayList<HelpCategory>();
        all.add(new HelpCategory(
                new HelpItem("Arama", "\"Ali'yi ara\" de, hemen arayayım.", "Ali'yi ara"),
                new HelpItem("Mesaj Gönderme", "\"Ali'ye mesaj gönder\" de, mesajını yazayım.", "Ali'ye mesaj gönder"),
                new HelpItem("Facebook", "\"Facebook'ta paylaş\" de, duvarına yazayım.", "Facebook'ta paylaş"),
                new HelpItem("Twitter", "\"Twitter'da paylaş\" de, tweet atayım.", "Twitter'da paylaş")));
        all.add(new HelpCategory(
                new HelpItem("Alarm Kurma", "\"Yarın 07:30'a alarm kur\" de, seni uyandırayım.", "yarın 07:30'a alarm kur"),
                new HelpItem("Alarmlarım", "\"Alarmlarımı göster\" de, kurulu alarmları listeleyeyim.", "alarmlarımı göster"),
                new HelpItem("Takvim Ekle", "\"Yarın 10:00'da toplantı ekle\" de, takvimine yazayım.", "yarın 10:00'da toplantı ekle"),
                new HelpItem("Takvim", "\"Takvimimi göster\" de, etkinliklerini okuyayım.", "takvimimi göster")));
        all.add(new HelpCategory(
                new HelpItem("Saat", "\"Saat kaç\" de, saati söyleyeyim.", "saat kaç"),
                new HelpItem("Hava Durumu", "\"Hava durumu\" de, bugünün havasını söyleyeyim.", "Hava Durumu"),
                new HelpItem("Haberler", "\"Haberler\" de, son haberleri okuyayım.", "Haberler"),
                new HelpItem("Trafik", "\"Trafik\" de, yol durumunu göstereyim.", "Trafik"),
                new HelpItem("Piyasa", "\"Piyasa\" de, döviz ve altın kurlarını göstereyim.", "Piyasa")));
        return all;
    }

    public static class HelpCategory {
        private final List<HelpItem> items;

        HelpCategory(HelpItem... items) {
            this.items = Arrays.asList(items);
        }

        public List<HelpItem> getItems() {
            return items;
        }
    }

    public static class HelpItem {
        private final String title;
        private final String content;
        private final String command;

        HelpItem(String title, String content, String command) {
            this.title = title;
            this.content = content;
            this.command = command;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCommand() {
            return command;
        }
    }
}
