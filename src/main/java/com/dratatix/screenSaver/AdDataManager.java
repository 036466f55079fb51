/*
 * Keeps the screensaver's list of ad images up to date. The constructor restores the last saved
 * list from a JSON file in an "ad" folder on external storage, then asks ServerConfigManager for
 * server entries; that callback sets serverUrl and calls startLoading. The load task fetches an
 * XML feed, parseXml turns its item elements into AdItem objects, and mergeLists matches them
 * against allItems by screensId, saves the merged list as JSON and downloads images not yet on
 * disk. allItems holds every known item, and readyItems holds only the showable ones; updateLists
 * rebuilds both, and readyItems also grows as downloads finish.
 */
package com.dratatix.screenSaver;

import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.utils.L;

import com.dratatix.update.ServerConfigManager;
import com.dratatix.update.net.HttpRequester;
import com.dratatix.update.net.HttpResult;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.xmlpull.v1.XmlPullParser;

public class AdDataManager implements Serializable {

    /**
     * Every item known from the last save or merge, matched by screensId through AdItem.equals;
     * this is the list written to the JSON file.
     */
    private List<AdItem> allItems = new ArrayList<AdItem>();
    /**
     * Subset of allItems that can be shown now: downloaded, with a local path, and an isShow of
     * "true" or "1".
     */
    private List<AdItem> readyItems = new ArrayList<AdItem>();
    /**
     * Raw result of the latest parseXml call, set by LoadListTask just before mergeLists reads it;
     * null when the feed could not be parsed.
     */
    List<AdItem> items = null;
    /**
     * Kept so startLoading can refuse to start a second load while one is pending or running.
     */
    LoadListTask loadTask ;
    ScreenSaver screenSaver;
    BaseActivity activity;


    /**
     * Default feed location; ServerConfigHandler replaces it with a URL from the server entries
     * plus the same "radioscreensaver/" suffix.
     */
    String serverUrl = "http://screensaver.example/radioscreensaver/";

    private String cacheDir;

    private String jsonFileName = "ScreenSaver.json";

    public AdDataManager(BaseActivity activity) {
        this.activity = activity;
        // Folder for the JSON list only; image files go to whatever folder
        // StorageUtil.getAdDirectory returns during downloads.
        cacheDir = Environment.getExternalStorageDirectory().getPath()+"/ad/";
        // If the file is missing, empty or not valid JSON, readFileText returns "" or fromJson
        // returns null, and updateLists then leaves both lists empty.
        AdItem[] localItems = fromJson(readFileText(cacheDir + jsonFileName),AdItem[].class);
        updateLists(localItems);
        // The server config callback is what triggers the first network load; the constructor
        // never calls startLoading itself.
        ServerConfigManager.getInstance().startFetch(new ServerConfigHandler(this), activity);
    }


    /**
     * Returns the response body only for HTTP 200; a null holder or any other status gives null,
     * which LoadListTask still passes to parseXml.
     */
    public static InputStream openStream(String url) throws IOException {
        HttpFetcher fetcher = new HttpFetcher(url);
        HttpResponseHolder holder = fetcher.fetch();
        InputStream is = null;
        if (holder == null) {
            L.e("getServerVer HttpResponseResult is null");
        } else {
            HttpResponse response = holder.getResponse();
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                is = response.getEntity().getContent();
            }
        }
        return is;
    }

    /**
     * Returns null for a null or empty string and also for malformed JSON, because the
     * JsonSyntaxException is swallowed, so callers must handle null.
     */
    public <T> T fromJson(String jsonStr,Class<T> valueType) {
        Gson gson = new Gson();
        T result = null;
        if(!TextUtils.isEmpty(jsonStr)) {
            try {
                result = gson.fromJson(jsonStr,valueType);
            } catch (JsonSyntaxException e) {
            }
        }
        return result;
    }

    /**
     * Joins the file's lines with no separators, which is harmless for JSON; returns "" when the
     * file is missing or any read error occurs.
     */
    public String readFileText(String fileName) {
        String res = "";
        File file = new File(fileName);
        if (file.exists()) {
            try (InputStream is = new BufferedInputStream(new FileInputStream(file));
                 BufferedReader br = new BufferedReader(new InputStreamReader(is,"UTF-8"))) {
                String line = "";
                while ((line = br.readLine()) != null) {
                    res += line;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Walks the pull-parser events: an item start tag creates a new AdItem from its screensid,
     * ver, isshow and duration attributes, title and link text inside it fill title and url, and
     * the item end tag adds it to the result. Any exception returns null, never a partial list.
     */
    public List<AdItem> parseXml(InputStream in) {
        AdItem info = null;
        List<AdItem> infos = new ArrayList<AdItem>();
        // XML信息解析(PULL解析)
        // 获取xmlPullParser对象
        XmlPullParser xmlPullParser = Xml.newPullParser();
        try {
            // 设置参数
            xmlPullParser.setInput(in, "utf-8");
            int eventType = xmlPullParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName = null;
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        nodeName = xmlPullParser.getName();
                        // These container tags are matched only so they are skipped without
                        // effect.
                        if (nodeName.equalsIgnoreCase("rss") || nodeName.equalsIgnoreCase("channel")
                                || nodeName.equalsIgnoreCase("titel")) {

                        } else if (nodeName.equalsIgnoreCase("item")) {
                            info = new AdItem();

                            // 获取各个字段的属性值
                            int attrCount = xmlPullParser.getAttributeCount();
                            for (int i = 0; i < attrCount; i++) {
                                String attrName = xmlPullParser.getAttributeName(i);
                                if (attrName.equalsIgnoreCase("screensid")) {
                                    info.setScreensId(xmlPullParser.getAttributeValue(i));
                                } else if (attrName.equalsIgnoreCase("ver")) {
                                    info.setVersion(xmlPullParser.getAttributeValue(i));
                                } else if (attrName.equalsIgnoreCase("isshow")) {
                                    info.setIsShow(xmlPullParser.getAttributeValue(i));
                                } else if (attrName.equalsIgnoreCase("duration")) {
                                    info.setDuration(xmlPullParser.getAttributeValue(i));
                                }
                            }
                        } else if (nodeName.equalsIgnoreCase("title")) {
                            // A title or link outside an item is ignored because info is null
                            // there.
                            if (info != null) {
                                // nextText moves the parser to this element's end tag, so the
                                // next() at the bottom of the loop continues after it.
                                info.setTitle(xmlPullParser.nextText());
                            }
                        } else if (nodeName.equalsIgnoreCase("link")) {
                            if (info != null) {
                                info.setUrl(xmlPullParser.nextText());
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        nodeName = xmlPullParser.getName();
                        if (nodeName.equalsIgnoreCase("item")) {
                            if (info != null) {
                                infos.add(info);
                            }
                            // Clearing info keeps stray title or link tags between items from
                            // changing the item just stored.
                            info = null;
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }

            return infos;
        } catch (Exception e) {
            e.printStackTrace();

            return null;
        }
    }

    /**
     * Starts a load only when no task exists or the last one finished or was cancelled, so
     * repeated config callbacks do not run loads in parallel. THREAD_POOL_EXECUTOR runs it beside
     * other AsyncTasks instead of queuing it on the serial executor.
     */
    public void startLoading() {
        if(loadTask ==null ){
            loadTask =new  LoadListTask(this);
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        }else if(loadTask.getStatus()==AsyncTask.Status.FINISHED || loadTask.isCancelled() ){
            loadTask =new  LoadListTask(this);
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
        }
    }

    public void setScreenSaver(ScreenSaver screenSaver) {
        this.screenSaver = screenSaver;
    }

    /**
     * Downloads images one item at a time in list order and skips items already marked downloaded.
     * After each successful save it marks the item, rewrites the whole list to JSON and adds the
     * item to readyItems, so progress survives a restart.
     */
    public void downloadImages(List<AdItem> items) {
        if (items != null && items.size() > 0) {
            for (AdItem item : items) {
                if(item.isDownloaded())
                    continue;
                else{
                    long sdcardSize = StorageUtil.getSdcardAvailableSize();
                    long dataParSize = StorageUtil.getDataAvailableSize();//本地元数据分区大小大于3M
                    L.w("=====sdcardSize:" + sdcardSize
                            + "=====dataParSize:" + dataParSize);
                    // All downloads stop when the SD card reports zero space and the data
                    // partition has 3*1024*1024 = 3145728 bytes or less.
                    if ((sdcardSize == 0) && (dataParSize <= 3*1024*1024)) {
                        L.w("=====data partition is too small ,stop download");
                        return;
                    }
                    L.i("image file name :" + item.getUrl() + ",start download file");
                    String fileName = item.getUrl();
                    HttpResult httpResult = null;

                    try {
                        httpResult = HttpRequester.request(fileName);
                        // A null result ends all downloads, while a result with no response only
                        // skips this item.
                        if (httpResult == null) {
                            return;
                        }else if(httpResult.getResponse() == null){
                            continue;
                        }
                        HttpResponse response = httpResult.getResponse();
                        int statusCode = response.getStatusLine()
                                .getStatusCode();
                        if (statusCode == HttpStatus.SC_OK) {
                            InputStream inputstream = response.getEntity()
                                    .getContent();
                            // The entity length is cast to int and handed to StorageUtil to pick a
                            // folder; HttpEntity reports a negative length when the server sends
                            // none.
                            int serverFileLength = (int) response.getEntity().getContentLength();
                            Log.e("","--------serverFileLength----------"+serverFileLength);
                            // When no folder comes back, control leaves the try, runs the finally
                            // block and reaches the return below, which stops the remaining
                            // downloads.
                            String path =StorageUtil.getAdDirectory(activity, serverFileLength);

                            if(path!=null) {
                                // The local file is the chosen folder plus the name AdItem derived
                                // from the URL's last path segment.
                                item.setLocalPath(path + item.getFileName());
                                if(saveStream(inputstream, serverFileLength, item.getLocalPath())) {
                                    item.setDownloaded(true);
                                    saveToJson(items);
                                    addReadyItems(item);
                                }
                                continue;
                            }
                        } else {
                            continue;
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                        Log.e("","MalformedURLException");
                        continue;
                    } catch (IOException e) {
                        Log.e("","IOException");
                        e.printStackTrace();
                        continue;
                    } catch (ClassCastException e){
                        Log.e("","file url error,convert ftp to http,see the image file path");
                        continue;
                    }
                    catch (NullPointerException e){
                        Log.e("","NullPointerException");
                        e.printStackTrace();
                        continue;
                    }
                    finally {
                        // Runs for every item that got a result, including the ones skipped with
                        // continue, so each request's connection manager is shut down.
                        if (httpResult != null) {
                            httpResult.getClient()
                                    .getConnectionManager().shutdown();
                        }
                    }
                    // Reached only when the status was 200 but StorageUtil gave no folder.
                    return;
                }
            }
        } else {
            L.i("---hhh---:loadFile  List == null");
        }
    }

    /**
     * Rebuilds both lists from scratch: every item goes into allItems, and only downloaded, shown
     * items with a local path go into readyItems. Because addOrReplace matches by screensId, a
     * later item with the same id replaces the earlier one at its position.
     */
    public void updateLists(AdItem... items){
        readyItems.clear();
        allItems.clear();
        if(items!=null && items.length>0) {
            for (AdItem item : items){
                if(item.isDownloaded() && DataUtils.parseBoolean(item.getIsShow()) && item.getLocalPath()!=null)
                    DataUtils.addOrReplace(readyItems, item);
                DataUtils.addOrReplace(allItems, item);
            }
        }
    }

    /**
     * Copies the stream to fileName in 2048-byte chunks and returns true only if the whole copy
     * finished; serverFileLength is used only in the log line. The finally block closes both
     * streams again on every path.
     */
    public boolean saveStream(InputStream inputstream, int serverFileLength, String fileName) {
        BufferedInputStream bis = new BufferedInputStream(inputstream);
        boolean result = false;
        FileOutputStream fileOutput = null;

        try {
            fileOutput = new FileOutputStream(
                    fileName);
            byte[] b = new byte[2048];
            int record = 0;
            int hasWriteSize = 0;
            while ((record = bis.read(b)) != -1) {
                fileOutput.write(b, 0, record);
                hasWriteSize = hasWriteSize + record;
            }
            fileOutput.flush();
            fileOutput.close();

            L.i("============hasWriteSize="
                    + hasWriteSize
                    + " --------------serverFileLength="
                    + serverFileLength);
            inputstream.close();
            result = true;
        } catch (FileNotFoundException e) {
            L.e("FileNotFoundException*****" + e.getMessage() + "  result=");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileOutput != null)
                    fileOutput.close();
                bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Matches the fresh feed in items against allItems by screensId. A match keeps its old
     * downloaded flag and local path only if both version and url are unchanged; otherwise it is
     * marked for download again. Ids new to the feed are taken as they are, and ids the feed no
     * longer lists drop out, since only feed items reach updateLists. Example: stored A with ver 1
     * downloaded, feed A with ver 2, so A gets downloaded=false and downloadImages fetches it
     * again.
     */
    public void mergeLists(){
        List<AdItem> tmpItems = new ArrayList<AdItem>();
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                boolean isContained = false;
                for (int j = 0; j < allItems.size(); j++){
                    if(items.get(i).getScreensId().equals(allItems.get(j).getScreensId())){
                        // getVersion and getUrl are called on the feed item directly, so feed
                        // items are expected to carry both ver and link.
                        if(!items.get(i).getVersion().equals(allItems.get(j).getVersion())
                                || !items.get(i).getUrl().equals(allItems.get(j).getUrl())){
                            items.get(i).setDownloaded(false);
                        }else{
                            items.get(i).setDownloaded(allItems.get(j).isDownloaded());
                            items.get(i).setLocalPath(allItems.get(j).getLocalPath());
                        }
                        tmpItems.add(items.get(i));
                        isContained = true;
                        break;
                    }
                }
                if(!isContained){
                    tmpItems.add(items.get(i));
                }
            }
            AdItem[] a = new AdItem[tmpItems.size()];
            tmpItems.toArray(a);
            updateLists(a);
            // The merged list is saved before any download starts, and downloadImages saves it
            // again after each success.
            saveToJson(allItems);
            downloadImages(allItems);
        } else {
            L.i("---hhh---:xmlList == null");
        }
    }

    /**
     * Adds only items that pass the same show test as updateLists; the rest are ignored.
     */
    public void addReadyItems(AdItem... items){
        if(items!=null && items.length>0) {
            for (AdItem item : items)
                if(item.isDownloaded() && DataUtils.parseBoolean(item.getIsShow()) && item.getLocalPath()!=null)
                DataUtils.addOrReplace(readyItems, item);
        }
    }

    /**
     * Serializes the list with toJson and writes it to the cache file through saveStream; a null
     * list writes nothing and returns false.
     */
    public boolean saveToJson(List<AdItem> items){
        boolean result = false;
        if (items == null) {
            L.i("---hhh---:saveListTOJson  List == null");
        }else {
            String val = toJson(items);
            ByteArrayInputStream stream = null;
            try {
                stream = new ByteArrayInputStream(val
                        .getBytes("utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The length counts characters, not UTF-8 bytes, but saveStream only logs it.
            result = saveStream(stream, val.length(), cacheDir + jsonFileName);
        }

        return result;
    }

    /**
     * Builds a JSON array by hand, serializing each element with Gson and joining with commas, so
     * two items give "[{...},{...}]". A null or empty list returns null, not "[]".
     */
    public <E> String toJson(List<E> items){
        String result = null;
        if (items != null && items.size()>0) {
            StringBuilder builder = new StringBuilder("[");
            Gson json = new Gson();
            for (int i=0; i<items.size(); i++){
                if (i!=items.size()-1) {
                    builder.append(json.toJson(items.get(i)) + ",");
                }else {
                    builder.append(json.toJson(items.get(i)));
                }
            }
            result = builder.append("]").toString();
        } else {
            L.i("---hhh---:getJsonByList-  List == null");
        }
        return  result;
    }

    /**
     * Returns the internal list itself, so callers see later clears and refills by updateLists.
     */
    public List<AdItem> getReadyItems() {
        return readyItems;
    }

}
