/*
 * Keeps an in-memory history of viewed adverts, split into rollers and other campaigns keyed by
 * id, and mirrors it to a HistoryStorage. On construction it loads the stored items and drops
 * those older than the store time, and every read and save prunes again. Each save replaces any
 * item with the same id, giving it a fresh view time, and then rewrites the whole pruned history
 * to storage. A single shared instance is built lazily from the MRGService app context.
 */
package ru.pelraro.mrgservice.advertising.history;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.mrgservice.MRGService;
import ru.pelraro.mrgservice.advertising.MRGSAdvertisingCampaign;
import ru.pelraro.mrgservice.utils.optional.Supplier;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdvertHistoryManager {
    /**
     * Retention window in seconds: 7 * 24 * 3600, which is seven days.
     */
    static final long ADVERT_HISTORY_STORE_TIME = 604800;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * manager to other threads.
     */
    private static volatile AdvertHistoryManager instance;

    @NonNull
    private HistoryStorage<List<AdvertHistoryItem>> storage;

    @NonNull
    private Supplier<Integer> currentTimeProvider;

    /**
     * Both maps are keyed by campaign id, so an id appears at most once per map; ROLLER items live
     * only in showedRollers.
     */
    private Map<String, AdvertHistoryItem> showedRollers = new HashMap<>();
    private Map<String, AdvertHistoryItem> showedCampaigns = new HashMap<>();

    /**
     * Создает экземпляр AdvertHistoryManager, контекст -- модуль MRGService, необходимо вызывать после
     * загрузки MRGService
     */
    private static AdvertHistoryManager create() {
        HistoryStorage<List<AdvertHistoryItem>> historyStorage = new AdvertHistoryStorage(MRGService.getAppContext());
        Supplier<Integer> currentTimeProvider = new CurrentTimeProvider();
        return new AdvertHistoryManager(historyStorage, currentTimeProvider);
    }

    public static AdvertHistoryManager getInstance() {
        AdvertHistoryManager localInstance = instance;
        if (localInstance == null) {
            synchronized (AdvertHistoryManager.class) {
                localInstance = instance;
                if (localInstance == null) {
                    // The second null check inside the lock stops two threads that both saw null
                    // from each building a manager.
                    instance = localInstance = create();
                }
            }
        }
        return localInstance;
    }

    /**
     * Package-private so the storage and the clock can be supplied directly. Restore must run
     * before pruning so that loaded items are filtered too.
     */
    @SuppressWarnings("WeakerAccess")
    AdvertHistoryManager(@NonNull HistoryStorage<List<AdvertHistoryItem>> storage, @NonNull Supplier<Integer> currentTimeProvider) {
        this.storage = storage;
        this.currentTimeProvider = currentTimeProvider;
        restore();
        removeOutdatedHistoryItems();
    }

    /**
     * Удаляет из истории показанные объекты, которые превышают {@link AdvertHistoryManager#ADVERT_HISTORY_STORE_TIME}
     */

    private void removeOutdatedHistoryItems() {
        long currentTime = currentTimeProvider.get();
        // rollers
        for (AdvertHistoryItem item : new ArrayList<>(showedRollers.values())) {
            // Example: an item viewed at 1000 expires once the current time reaches 605800. The
            // int view time is widened to long in the sum.
            if (currentTime >= item.viewTimeSeconds + ADVERT_HISTORY_STORE_TIME) {
                showedRollers.remove(item.campaignId);
            }
        }

        for (AdvertHistoryItem item : new ArrayList<>(showedCampaigns.values())) {
            if (currentTime >= item.viewTimeSeconds + ADVERT_HISTORY_STORE_TIME) {
                showedCampaigns.remove(item.campaignId);
            }
        }
    }

    private void restore() {
        // If storage holds two items with the same id in the same group, the later one in the list
        // replaces the earlier.
        for (AdvertHistoryItem item : storage.read()) {
            if (item.campaignType != AdvertHistoryItem.CampaignType.ROLLER) {
                this.showedCampaigns.put(item.campaignId, item);
            } else {
                this.showedRollers.put(item.campaignId, item);
            }
        }
    }

    /**
     * Возвращает показанные объекты
     *
     * @return список показанных объектов
     */
    @NonNull
    public synchronized List<AdvertHistoryItem> getShowedAdverts() {
        // Prunes first so that callers and storage never receive expired items. The result is a
        // new list, with campaigns first and then rollers.
        removeOutdatedHistoryItems();

        List<AdvertHistoryItem> items = new ArrayList<>(showedCampaigns.values());
        items.addAll(showedRollers.values());
        return items;
    }

    /**
     * Сохранить объект в шторку показанных объектов
     *
     * @param campaign данные кампании
     */
    public synchronized void saveCampaign(@NonNull MRGSAdvertisingCampaign campaign) {
        // Only STATIC content is recorded as STATIC; every other content type is recorded as
        // VIDEO.
        AdvertHistoryItem.CampaignType type = campaign.getType() == MRGSAdvertisingCampaign.ContentType.STATIC ? AdvertHistoryItem.CampaignType.STATIC : AdvertHistoryItem.CampaignType.VIDEO;
        saveCampaign(campaign.getId(), type);
    }

    /**
     * Сохранить ролик в шторку показанных объектов
     */
    public synchronized void saveRoller(@NonNull String videoId) {
        AdvertHistoryItem item = AdvertHistoryItem.create(videoId, AdvertHistoryItem.CampaignType.ROLLER, currentTimeProvider.get());

        //Положить как новейший элемент, удалив его, если он там уже есть
        showedRollers.remove(videoId);
        showedRollers.put(videoId, item);

        // Writes the complete pruned history, not just the new item, and overwrites what was
        // stored before.
        storage.write(getShowedAdverts());
    }

    /**
     * Сохранить кампанию в шторку показанных объектов
     */
    private void saveCampaign(@NonNull String campaignId, @NonNull AdvertHistoryItem.CampaignType type) {
        AdvertHistoryItem item = AdvertHistoryItem.create(campaignId, type, currentTimeProvider.get());

        //Положить как новейший элемент, удалив его, если он там уже есть
        showedCampaigns.remove(campaignId);
        showedCampaigns.put(campaignId, item);

        storage.write(getShowedAdverts());
    }
}
