/*
 * Supplies the cells of a picture picker: each cell is an ImageView whose background is a drawable
 * looked up by name in the app's own package. A constructor fixes a category code, refreshes the
 * static history array from the database through setCate099, and sizes cells from the screen
 * height. getCount, getItem and getView each branch on that same code to choose one source of
 * names: FuncApp.mImageList for "0" or any code not matched, mCate099Ids (filled from
 * IconhistoryDao) for "099", or one of the fixed static arrays for "a01" to "x01". The three
 * methods have to stay in step, because the framework asks getItem and getView only for positions
 * below getCount; a branch added to one method but not the others would index a different source
 * and go out of range.
 */
package info.androidx.lady2calendf;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import info.androidx.lady2calendf.db.Iconhistory;
import info.androidx.lady2calendf.db.IconhistoryDao;

import java.util.List;

/**
 * One instance shows one category. Nothing in the class changes mCate after construction, so
 * switching category means building a new adapter, and that also reruns the history query.
 */
public class SelectMarkAdapter extends BaseAdapter {

    private Bitmap bitmap;

    /**
     * Both constructors cast this to Activity to reach the window manager, so it has to be an
     * Activity. It is also used for every drawable lookup, for the package name passed to
     * getIdentifier, and to open the history DAO.
     */
    private Context mContext;

    /**
     * Decode options set in both constructors to RGB_565, which stores two bytes per pixel with no
     * alpha channel, and to purgeable.
     */
    private BitmapFactory.Options mOpts = new BitmapFactory.Options();

    /**
     * Screen size in pixels, read once from the default display when the adapter is built; later
     * rotation does not update it.
     */
    private int mviewWidth = 0;
    private int mviewHeight = 0;
    /**
     * Side length in pixels of every square cell. It starts at 60 and is replaced only when the
     * display is taller than 1280 pixels at construction time.
     */
    private int mIconheight = 60;

    /**
     * Used only inside the constructors, to read the screen size.
     */
    private Display mDisplay;

    //// 選択カテゴリ（図柄）
    private String mCate;

    private Resources mResource;

    //// 099カテゴリ（履歴）
    public static String[] mCate099Ids = null;

    //// a01カテゴリ
    public static final String[] mCatea01Ids = {
            "dmark22","dmark54","dmark58","dmark95","dmarka7","dmarkb0","dmarkb8",
            "dmarkf2","dmarkf5","dmarkf6","dmarkf7","dmarkg2","dmarkg4","dmarkt7",
            "dmarkt8","dmarku0","dmarku2","dmarku3","dmarku4","dmarku5","dmarku6",
            "dmarku7","dmarku8","dmarkza01","dmarkzaa8","dmarkzab0","z0035","z0072",
            "z0115","z0132","z0133","z0145","z0146","z0147","z0153","z0187","z0191",
            "z0192","z0195","z0200","z0204","z0205","z0206","z0209","z0210","z0216",
            "z0217","z0247","z0259","z0261","z0262","z0271","z0273","z0285","z0288",
            "z0295","z0296","z0297","z0300","z0301","z0302","z0303","z0338","z0340",
            "z0342","z0343","z0344","z0345","z0407","z0408","z0409","z0412","z0417",
            "z0421","z0424","z0429","z0430","z0431","z0434","z0456","z0466","z0474",
            "z0475","z0476","z0477","z0478","z0479","z0480","z0481","z0482","z0483",
            "z0484","z0485","z0486","z0487","z0488","z0489","z0490","z0491","z0492",
            "z0493","z0494","z0495","z0496","z0497","z0498","z0499","z0500","z0501",
            "z0502","z0503","z0504","z0505","z0506","z0507","z0508","z0509","z0510",
            "z0511","z0512","z0513","z0514","z0515","z0516","z0517","z0518","z0519",
            "z0520","z0521","z0522","z0523","z0524","z0525","z0526","z0527","z0528",
            "z0529","z0530","z0531","z0532","z0533","z0534","z0535","z0536","z0537",
            "z0538","z0539","z0540","z0541","z0542","z0689","z0690","z0691","z0706",
            "z0707","z0708","z0709","z0710","z0711","z0712","z0713","z0714","z0715",
            "z0716","z0717"
    };

    //// b01カテゴリ
    public static final String[] mCateb01Ids = {
            "dmark35","dmarkb3","dmarkb7","dmarkv0","dmarkza08","z0034","z0134",
            "z0193","z0194","z0196","z0197","z0207","z0211","z0213","z0294","z0415",
            "z0416","z0422","z0435","z0543","z0544","z0545","z0546","z0547","z0548",
            "z0549","z0550","z0551","z0552","z0553","z0554","z0555","z0556","z0557",
            "z0558","z0718"
    };

    //// c01カテゴリ
    public static final String[] mCatec01Ids = {
            "dmark18","dmark53","dmark55","dmark67","dmark68","dmarka0","dmarkv1",
            "z0114","z0121","z0123","z0183","z0186","z0212","z0214","z0219","z0318",
            "z0335","z0418","z0420","z0425","z0439","z0454","z0457","z0458","z0559",
            "z0560","z0561","z0562","z0563","z0564","z0719","z0720","z0721","z0722",
            "z0723","z0724","z0725","z0726","z0727","z0728","z0729","z0730","z0731",
            "z0732","z0733","z0734","z0735","z0736","z0737","z0738","z0739","z0740",
            "z0741","z0814"
    };

    //// d01カテゴリ
    public static final String[] mCated01Ids = {
            "dmarka8","dmarka9","dmarkb5","dmarkc1","dmarkf8","dmarkq4","dmarkz7",
            "z0047","z0050","z0051","z0053","z0055","z0202","z0248","z0264","z0265",
            "z0266","z0277","z0278","z0320","z0321","z0322","z0441","z0742","z0743",
            "z0744","z0745","z0746","z0747","z0748","z0749","z0750","z0751"
    };

    //// e01カテゴリ
    public static final String[] mCatee01Ids = {
            "dmark16","dmark25","dmark39","dmark41","dmark42","dmark44","dmark48",
            "dmark49","dmark50","dmark51","dmark52","dmark56","dmark57","dmark59",
            "dmark61","dmark65","dmarkj4","dmarkr5","dmarku1","dmarkv6","dmarkz9",
            "dmarkza00","dmarkzaa9","z0036","z0037","z0190","z0199","z0201","z0411",
            "z0455","z0459","z0460","z0565","z0566","z0567","z0568","z0569","z0570",
            "z0571","z0572","z0573","z0574","z0752","z0753","z0754","z0755","z0756",
            "z0757","z0758","z0759","z0760","z0761","z0762","z0763","z0764","z0765",
            "z0766","z0767","z0768","z0769","z0770","z0771","z0772"
    };

    //// f01カテゴリ
    public static final String[] mCatef01Ids = {
            "dmark1","dmark2","dmark15","dmark20","dmark24","dmark33","dmark36",
            "dmark40","dmark47","dmark62","dmark66","dmark80","dmark81",
            "dmark82","dmark83","dmark84","dmark85","dmark86","dmark87",
            "dmark88","dmark89","dmark90","dmark91","dmark92","dmark93",
            "dmark94","dmark96","dmark97","dmark98","dmark99","dmarkj8",
            "dmarkj9","dmarkz8","z0049","z0052","z0054","z0062","z0063",
            "z0064","z0065","z0066","z0067","z0068","z0069","z0070","z0182",
            "z0188","z0189","z0203","z0276","z0280","z0281","z0283","z0287",
            "z0298","z0299","z0319","z0326","z0327","z0328","z0363","z0367",
            "z0368","z0369","z0370","z0371","z0372","z0373","z0374","z0375",
            "z0376","z0377","z0378","z0379","z0380","z0381","z0382","z0383",
            "z0384","z0413","z0437","z0443","z0447","z0452","z0463","z0464",
            "z0465","z0575","z0576","z0577","z0578","z0579","z0580","z0581",
            "z0582"
    };

    //// g01カテゴリ
    public static final String[] mCateg01Ids = {
            "dmark32","dmarkh4","dmarkh5","dmarkh6","dmarkh7","dmarkh8","dmarkh9",
            "dmarki0","dmarki1","dmarki2","dmarki3","dmarki4","dmarki5","dmarki6",
            "dmarki7","dmarki8","dmarki9","dmarkj0","dmarkj1","dmarkj2","dmarkj3",
            "dmarkk0","dmarkk1","dmarkk2","dmarkk3","dmarkk4","dmarkk5","dmarkk6",
            "dmarkk7","dmarkk8","dmarkk9","dmarkl0","dmarkl1","dmarkl2","dmarkl3",
            "dmarkl4","dmarkl5","dmarkl6","dmarkl7","dmarkl8","dmarkl9","dmarkm0",
            "dmarkm1","dmarkm2","dmarkm3","dmarkm4","dmarkm5","dmarkm6","dmarkm7",
            "dmarkm8","dmarkm9","dmarkn0","dmarkn1","dmarkn2","dmarks0",
            "dmarks1","dmarks2","dmarks3","dmarks4","dmarks5","dmarks6",
            "dmarks7","dmarks8","dmarks9","dmarkt0","dmarkt1","dmarkt2",
            "dmarkt3","z0003","z0004","z0005","z0006","z0007","z0008",
            "z0009","z0010","z0011","z0012","z0013","z0014","z0015","z0016",
            "z0017","z0018","z0019","z0020","z0021","z0022","z0023","z0024",
            "z0025","z0026","z0027","z0028","z0029","z0385","z0386","z0387",
            "z0388","z0389","z0390","z0391","z0392","z0393","z0394","z0395",
            "z0396","z0397","z0398","z0399","z0400","z0401","z0402","z0403",
            "z0404","z0405"
    };

    //// h01カテゴリ
    public static final String[] mCateh01Ids = {
            "dmark17","dmark23","dmarka2","dmarkh1","dmarkh2","dmarkr1","dmarkr6",
            "dmarkr8","dmarkzab1","dmarkzab2","dmarkzab3","z0030","z0031","z0032",
            "z0033","z0583","z0584","z0585","z0586","z0587","z0588"
    };

    //// i01カテゴリ
    public static final String[] mCatei01Ids = {
            "dmark63","dmark64","dmarkc6","dmarkc7","dmarkc8",
            "dmarkc9","dmarkd0","dmarkd1","dmarkd2","dmarkd3",
            "dmarkd4","dmarkd5","dmarkd6","dmarkd7","dmarkd8",
            "dmarkd9","dmarke0","dmarke1","dmarke2","dmarke3",
            "dmarke4","dmarke5","dmarke6","dmarke7","dmarke8",
            "dmarkg3","dmarkg5","dmarkg6","dmarkn3","dmarkn4",
            "dmarkn5","dmarkn6","dmarkn7","dmarkn8","dmarkn9",
            "dmarko0","dmarko1","dmarko2","dmarko3","dmarko4",
            "dmarko5","dmarko6","dmarko7","dmarko8","dmarko9",
            "dmarkp0","dmarkp1","dmarkp2","dmarkp3","dmarkp4",
            "dmarkq5","dmarky6","dmarkzab4","dmarkzab5","dmarkzab6",
            "z0124","z0125","z0126","z0127","z0128","z0260",
            "z0419","z0773","z0774","z0775","z0776","z0777","z0778"
    };

    //// j01カテゴリ
    public static final String[] mCatej01Ids = {
            "dmarkc4","dmarkc5","dmarke9","dmarkf9","dmarkv9",
            "dmarky4","dmarky5","dmarky7","dmarky9","dmarkz0",
            "dmarkz1","dmarkza07","dmarkzab7","dmarkzab8","dmarkzab9",
            "z0001","z0002","z0099","z0274","z0291","z0589",
            "z0590","z0591","z0592","z0593","z0594","z0595",
            "z0596","z0597","z0598","z0599","z0600","z0601",
            "z0602","z0603","z0779","z0780"
    };

    //// k01カテゴリ
    public static final String[] mCatek01Ids = {
            "dmarkr7","z0043","z0044","z0045","z0046","z0048","z0075","z0076","z0077",
            "z0078","z0079","z0080","z0113","z0116","z0117","z0118","z0119","z0120","z0122",
            "z0135","z0136","z0220","z0221","z0222","z0223","z0224","z0225","z0226","z0227",
            "z0228","z0229","z0230","z0231","z0232","z0233","z0234","z0235","z0236","z0237",
            "z0238","z0239","z0240","z0241","z0242","z0243","z0244","z0245","z0284","z0304",
            "z0305","z0306","z0307","z0308","z0309","z0310","z0311","z0312","z0313","z0314",
            "z0315","z0316","z0317","z0323","z0349","z0350","z0351","z0352","z0353","z0354",
            "z0355","z0356","z0357","z0358","z0359","z0360","z0361","z0364","z0365","z0366",
            "z0450","z0451","z0462","z0467","z0468","z0469","z0470","z0471","z0472","z0473",
            "z0604","z0605","z0606","z0607","z0608","z0609","z0610","z0611","z0612","z0613",
            "z0614","z0615","z0616","z0617","z0618","z0696","z0697","z0698","z0699","z0700",
            "z0701","z0702","z0703","z0704","z0705","z0781","z0782","z0783","z0784"
    };

    //// l01カテゴリ
    public static final String[] mCatel01Ids = {
            "dmark10","dmark43","z0171","z0173","z0176","z0177","z0178",
            "z0179","z0180","z0181","z0198","z0246","z0249","z0253","z0256",
            "z0257","z0258"
    };

    //// m01カテゴリ
    public static final String[] mCatem01Ids = {
            "dmark3","dmark9","dmark34","dmark69","dmarkq8",
            "dmarkq9","dmarkr2","dmarkt4","dmarkv8","dmarky8",
            "dmarkzaa5","z0093","z0094","z0095","z0096",
            "z0097","z0098","z0106","z0137","z0138",
            "z0139","z0140","z0141","z0142","z0143",
            "z0144","z0154","z0155","z0156","z0157",
            "z0158","z0159","z0160","z0161","z0162",
            "z0163","z0164","z0165","z0166","z0167",
            "z0168","z0169","z0170","z0172","z0174",
            "z0175","z0184","z0218","z0267","z0268",
            "z0269","z0270","z0406","z0410","z0414",
            "z0423","z0426","z0436","z0438","z0445",
            "z0619","z0620","z0785","z0786","z0787","z0788","z0789"
    };

    //// n01カテゴリ
    public static final String[] mCaten01Ids = {
            "dmarkf0","dmarkf1","dmarkf3","dmarkf4","dmarkh3","dmarkw0",
            "dmarkw1","dmarkw2","dmarkw3","dmarkw4","dmarkw5","dmarkw6",
            "dmarkw7","dmarkw8","dmarkw9","dmarkx0","dmarkx1","dmarkx2",
            "dmarkx3","dmarkx4","dmarkx5","dmarkx6","dmarkx7","dmarkx8",
            "dmarkx9","dmarky0","dmarky1","dmarky2","dmarky3",
            "z0621","z0622"
    };

    //// o01カテゴリ
    public static final String[] mCateo01Ids = {
            "dmarkr9","z0038","z0250","z0252","z0255","z0428",
            "z0790","z0791","z0792","z0793","z0794","z0795",
            "z0796","z0797","z0798"
    };

    //// p01カテゴリ
    public static final String[] mCatep01Ids = {
            "dmark4","dmark19","dmark38","dmark60","dmarka1","dmarkb2","dmarkb4",
            "dmarkb6","dmarkt9","dmarkv5","dmarkza09","dmarkzaa2","dmarkzaa3",
            "dmarkzaa6","z0275","z0336","z0442","z0623","z0624","z0625",
            "z0626","z0627","z0628","z0629","z0630","z0631","z0632","z0633",
            "z0634","z0635","z0636","z0637","z0638","z0639"
    };

    //// q01カテゴリ
    public static final String[] mCateq01Ids = {
            "dmarkc0","z0039","z0040","z0041","z0042","z0056","z0057",
            "z0058","z0059","z0060","z0061","z0185","z0640","z0641",
            "z0642","z0643","z0644","z0645","z0646","z0647","z0648",
            "z0799"
    };

    //// r01カテゴリ
    public static final String[] mCater01Ids = {
            "dmark71","dmark72","dmark73","dmark74","dmark75","dmark76","dmark77",
            "dmark78","dmark79","dmarkq2","dmarkq3","dmarkv3","dmarkv4",
            "z0254","z0692","z0693","z0694","z0695"
    };

    //// s01カテゴリ
    public static final String[] mCates01Ids = {
            "dmarka3","dmarka4","dmarka5","dmarkr0","dmarkv2","dmarkza06","dmarkzaa4",
            "dmarkzaa7","z0129","z0130","z0131","z0282","z0649","z0650","z0651",
            "z0652","z0653","z0654","z0655","z0656","z0657","z0800","z0801"
    };

    //// t01カテゴリ
    public static final String[] mCatet01Ids = {
            "z0082","z0083","z0084","z0085","z0086","z0087","z0088","z0089","z0090","z0091","z0092",
            "z0324","z0325"
    };

    //// u01カテゴリ
    public static final String[] mCateu01Ids = {
            "dmark21","dmark37","dmark45","dmark70","dmarka6","dmarkb1","dmarkb9",
            "dmarkc2","dmarkc3","dmarkg1","dmarkh0","dmarkj5","dmarkj6","dmarkj7",
            "dmarkp8","dmarkq7","dmarku9","dmarkv7","dmarkz2","dmarkz3","dmarkz4",
            "dmarkz5","dmarkz6","dmarkza02","dmarkza03","dmarkza04","dmarkza05",
            "dmarkzaa0","dmarkzaa1","z0071","z0073","z0081","z0100","z0101","z0102",
            "z0103","z0104","z0105","z0107","z0108","z0263","z0272","z0279","z0290",
            "z0292","z0293","z0331","z0427","z0446","z0658","z0659","z0660","z0661",
            "z0662","z0663","z0664","z0665","z0667","z0668","z0669","z0670","z0671",
            "z0672","z0802","z0803","z0804"
    };

    //// v01カテゴリ
    public static final String[] mCatev01Ids = {
            "dmark5","dmark6","dmark7","dmark8","dmark11","dmark12",
            "dmark13","dmark14","dmark26","dmark27","dmark28","dmark29",
            "dmark30","dmark31","dmark46","dmarkg0","dmarkg7","dmarkg8",
            "dmarkg9","dmarkp5","dmarkp6","dmarkp7","dmarkp9",
            "dmarkq0","dmarkq1","dmarkq6","dmarkr3","dmarkr4","dmarkt5",
            "dmarkt6","dmarkzac0","dmarkzac1","dmarkzac2","dmarkzac3",
            "z0074","z0109","z0110","z0111","z0112","z0148","z0149",
            "z0150","z0151","z0152","z0208","z0215","z0251","z0286","z0289",
            "z0362","z0432","z0433","z0461","z0673","z0674","z0675","z0676",
            "z0677","z0678","z0679","z0680","z0681","z0682","z0683","z0684",
            "z0685","z0686","z0687","z0688"
    };

    //// w01カテゴリ
    public static final String[] mCatew01Ids = {
            "dmark55"
    };

    //// x01カテゴリ
    public static final String[] mCatex01Ids = {
            "dmark55"
    };

    //// サムネイル用
    public static final String[] mThumbIds = {
            "dmark1","dmark2","dmark3","dmark4","dmark5",
            "dmark6","dmark7","dmark8","dmark9","dmark10",
            "dmark11","dmark12","dmark13","dmark14","dmark15",
            "dmark16","dmark17","dmark18","dmark19","dmark20",
            "dmark21","dmark22","dmark23","dmark24","dmark25",
            "dmark26","dmark27","dmark28","dmark29","dmark30",
            "dmark31","dmark32","dmark33","dmark34","dmark35",
            "dmark36","dmark37","dmark38","dmark39","dmark40",
            "dmark41","dmark42","dmark43","dmark44","dmark45",
            "dmark46","dmark47","dmark48","dmark49","dmark50",
            "dmark51","dmark52","dmark53","dmark54","dmark55",
            "dmark56","dmark57","dmark58","dmark59","dmark60",
            "dmark61","dmark62","dmark63","dmark64","dmark65",
            "dmark66","dmark67","dmark68","dmark69","dmark70",
            "dmark71","dmark72","dmark73","dmark74","dmark75",
            "dmark76","dmark77","dmark78","dmark79","dmark80",
            "dmark81","dmark82","dmark83","dmark84","dmark85",
            "dmark86","dmark87","dmark88","dmark89","dmark90",
            "dmark91","dmark92","dmark93","dmark94","dmark95",
            "dmark96","dmark97","dmark98","dmark99","dmarka0",
            "dmarka1","dmarka2","dmarka3","dmarka4","dmarka5",
            "dmarka6","dmarka7","dmarka8","dmarka9","dmarkb0",
            "dmarkb1","dmarkb2","dmarkb3","dmarkb4","dmarkb5",
            "dmarkb6","dmarkb7","dmarkb8","dmarkb9","dmarkc0",
            "dmarkc1","dmarkc2","dmarkc3","dmarkc4","dmarkc5",
            "dmarkc6","dmarkc7","dmarkc8","dmarkc9","dmarkd0",
            "dmarkd1","dmarkd2","dmarkd3","dmarkd4","dmarkd5",
            "dmarkd6","dmarkd7","dmarkd8","dmarkd9","dmarke0",
            "dmarke1","dmarke2","dmarke3","dmarke4","dmarke5",
            "dmarke6","dmarke7","dmarke8","dmarke9","dmarkf0",
            "dmarkf1","dmarkf2","dmarkf3","dmarkf4","dmarkf5",
            "dmarkf6","dmarkf7","dmarkf8","dmarkf9","dmarkg0",
            "dmarkg1","dmarkg2","dmarkg3","dmarkg4","dmarkg5",
            "dmarkg6","dmarkg7","dmarkg8","dmarkg9","dmarkh0",
            "dmarkh1","dmarkh2","dmarkh3","dmarkh4","dmarkh5",
            "dmarkh6","dmarkh7","dmarkh8","dmarkh9","dmarki0",
            "dmarki1","dmarki2","dmarki3","dmarki4","dmarki5",
            "dmarki6","dmarki7","dmarki8","dmarki9","dmarkj0",
            "dmarkj1","dmarkj2","dmarkj3","dmarkj4","dmarkj5",
            "dmarkj6","dmarkj7","dmarkj8","dmarkj9","dmarkk0",
            "dmarkk1","dmarkk2","dmarkk3","dmarkk4","dmarkk5",
            "dmarkk6","dmarkk7","dmarkk8","dmarkk9","dmarkl0",
            "dmarkl1","dmarkl2","dmarkl3","dmarkl4","dmarkl5",
            "dmarkl6","dmarkl7","dmarkl8","dmarkl9","dmarkm0",
            "dmarkm1","dmarkm2","dmarkm3","dmarkm4","dmarkm5",
            "dmarkm6","dmarkm7","dmarkm8","dmarkm9","dmarkn0",
            "dmarkn1","dmarkn2","dmarkn3","dmarkn4","dmarkn5",
            "dmarkn6","dmarkn7","dmarkn8","dmarkn9","dmarko0",
            "dmarko1","dmarko2","dmarko3","dmarko4","dmarko5",
            "dmarko6","dmarko7","dmarko8","dmarko9","dmarkp0",
            "dmarkp1","dmarkp2","dmarkp3","dmarkp4","dmarkp5",
            "dmarkp6","dmarkp7","dmarkp8","dmarkp9","dmarkq0",
            "dmarkq1","dmarkq2","dmarkq3","dmarkq4","dmarkq5",
            "dmarkq6","dmarkq7","dmarkq8","dmarkq9","dmarkr0",
            "dmarkr1","dmarkr2","dmarkr3","dmarkr4","dmarkr5",
            "dmarkr6","dmarkr7","dmarkr8","dmarkr9","dmarks0",
            "dmarks1","dmarks2","dmarks3","dmarks4","dmarks5",
            "dmarks6","dmarks7","dmarks8","dmarks9","dmarkt0",
            "dmarkt1","dmarkt2","dmarkt3","dmarkt4","dmarkt5",
            "dmarkt6","dmarkt7","dmarkt8","dmarkt9","dmarku0",
            "dmarku1","dmarku2","dmarku3","dmarku4","dmarku5",
            "dmarkc6","dmarku7","dmarku8","dmarku9","dmarkv0",
            "dmarkv1","dmarkv2","dmarkv3","dmarkv4","dmarkv5",
            "dmarkv6","dmarkv7","dmarkv8","dmarkv9","dmarkw0",
            "dmarkw1","dmarkw2","dmarkw3","dmarkw4","dmarkw5",
            "dmarkw6","dmarkw7","dmarkw8","dmarkw9","dmarkx0",
            "dmarkx1","dmarkx2","dmarkx3","dmarkx4","dmarkx5",
            "dmarkx6","dmarkx7","dmarkx8","dmarkx9","dmarky0",
            "dmarky1","dmarky2","dmarky3","dmarky4","dmarky5",
            "dmarky6","dmarky7","dmarky8","dmarky9","dmarkz0",
            "dmarkz1","dmarkz2","dmarkz3","dmarkz4","dmarkz5",
            "dmarkz6","dmarkz7","dmarkz8","dmarkz9","dmarkza00",
            "dmarkza01","dmarkza02","dmarkza03","dmarkza04","dmarkza05",
            "dmarkza06","dmarkza07","dmarkza08","dmarkza09","dmarkzaa0",
            "dmarkzaa1","dmarkzaa2","dmarkzaa3","dmarkzaa4","dmarkzaa5",
            "dmarkzaa6","dmarkzaa7","dmarkzaa8","dmarkzaa9","dmarkzab0",
            "dmarkzab1","dmarkzab2","dmarkzab3","dmarkzab4","dmarkzab5",
            "dmarkzab6","dmarkzab7","dmarkzab8","dmarkzab9","dmarkzac0",
            "dmarkzac1","dmarkzac2","dmarkzac3",

            "z0001","z0002","z0003","z0004","z0005","z0006","z0007","z0008","z0009","z0010","z0011","z0012","z0013","z0014","z0015","z0016","z0017","z0018","z0019","z0020",
            "z0021","z0022","z0023","z0024","z0025","z0026","z0027","z0028","z0029","z0030","z0031","z0032","z0033","z0034","z0035","z0036","z0037","z0038","z0039","z0040",
            "z0041","z0042","z0043","z0044","z0045","z0046","z0047","z0048","z0049","z0050","z0051","z0052","z0053","z0054","z0055","z0056","z0057","z0058","z0059","z0060",
            "z0061","z0062","z0063","z0064","z0065","z0066","z0067","z0068","z0069","z0070","z0071","z0072","z0073","z0074","z0075","z0076","z0077","z0078","z0079","z0080",
            "z0081","z0082","z0083","z0084","z0085","z0086","z0087","z0088","z0089","z0090","z0091","z0092","z0093","z0094","z0095","z0096","z0097","z0098","z0099","z0100",
            "z0101","z0102","z0103","z0104","z0105","z0106","z0107","z0108","z0109","z0110","z0111","z0112","z0113","z0114","z0115","z0116","z0117","z0118","z0119","z0120",
            "z0121","z0122","z0123","z0124","z0125","z0126","z0127","z0128","z0129","z0130","z0131","z0132","z0133","z0134","z0135","z0136","z0137","z0138","z0139","z0140",
            "z0141","z0142","z0143","z0144","z0145","z0146","z0147","z0148","z0149","z0150","z0151","z0152","z0153","z0154","z0155","z0156","z0157","z0158","z0159","z0160",
            "z0161","z0162","z0163","z0164","z0165","z0166","z0167","z0168","z0169","z0170","z0171","z0172","z0173","z0174","z0175","z0176","z0177","z0178","z0179","z0180",
            "z0181","z0182","z0183","z0184","z0185","z0186","z0187","z0188","z0189","z0190","z0191","z0192","z0193","z0194","z0195","z0196","z0197","z0198","z0199","z0200",
            "z0201","z0202","z0203","z0204","z0205","z0206","z0207","z0208","z0209","z0210","z0211","z0212","z0213","z0214","z0215","z0216","z0217","z0218","z0219","z0220",
            "z0221","z0222","z0223","z0224","z0225","z0226","z0227","z0228","z0229","z0230","z0231","z0232","z0233","z0234","z0235","z0236","z0237","z0238","z0239","z0240",
            "z0241","z0242","z0243","z0244","z0245","z0246","z0247","z0248","z0249","z0250","z0251","z0252","z0253","z0254","z0255","z0256","z0257","z0258","z0259","z0260",
            "z0261","z0262","z0263","z0264","z0265","z0266","z0267","z0268","z0269","z0270","z0271","z0272","z0273","z0274","z0275","z0276","z0277","z0278","z0279","z0280",
            "z0281","z0282","z0283","z0284","z0285","z0286","z0287","z0288","z0289","z0290","z0291","z0292","z0293","z0294","z0295","z0296","z0297","z0298","z0299","z0300",
            "z0301","z0302","z0303","z0304","z0305","z0306","z0307","z0308","z0309","z0310","z0311","z0312","z0313","z0314","z0315","z0316","z0317","z0318","z0319","z0320",
            "z0321","z0322","z0323","z0324","z0325","z0326","z0327","z0328","z0331","z0336","z0338","z0342","z0343","z0344","z0345","z0349","z0350","z0351","z0352","z0353",
            "z0354","z0355","z0356","z0357","z0358","z0359","z0360","z0361","z0362","z0363","z0364","z0365","z0366","z0367","z0368","z0369","z0370","z0371","z0372","z0373",
            "z0374","z0375","z0376","z0377","z0378","z0379","z0380","z0381","z0382","z0383","z0384","z0385","z0386","z0387","z0388","z0389","z0390","z0391","z0392","z0393",
            "z0394","z0395","z0396","z0397","z0398","z0399","z0400","z0401","z0402","z0403","z0404","z0405","z0406","z0407","z0408","z0409","z0410","z0411","z0412","z0413",
            "z0414","z0415","z0416","z0417","z0418","z0419","z0420","z0421","z0422","z0423","z0424","z0425","z0426","z0427","z0428","z0429","z0430","z0431","z0432","z0433",
            "z0434","z0435","z0436","z0437","z0438","z0439","z0441","z0442","z0443","z0445","z0446","z0447","z0450","z0451","z0452","z0454","z0455","z0456","z0457","z0458",
            "z0459","z0460","z0461","z0462","z0463","z0464","z0465","z0466","z0467","z0468","z0469","z0470","z0471","z0472","z0473","z0335","dmarku6","z0340","z0474","z0475",
            "z0476","z0477","z0478","z0479","z0480","z0481","z0482","z0483","z0484","z0485","z0486","z0487","z0488","z0489","z0490","z0491","z0492","z0493","z0494","z0495",
            "z0496","z0497","z0498","z0499","z0500","z0501","z0502","z0503","z0504","z0505","z0506","z0507","z0508","z0509","z0510","z0511","z0512","z0513","z0514","z0515",
            "z0516","z0517","z0518","z0519","z0520","z0521","z0522","z0523","z0524","z0525","z0526","z0527","z0528","z0529","z0530","z0531","z0532","z0533","z0534","z0535",
            "z0536","z0537","z0538","z0539","z0540","z0541","z0542","z0543","z0544","z0545","z0546","z0547","z0548","z0549","z0550","z0551","z0552","z0553","z0554","z0555",
            "z0556","z0557","z0558","z0559","z0560","z0561","z0562","z0563","z0564","z0565","z0566","z0567","z0568","z0569","z0570","z0571","z0572","z0573","z0574","z0575",
            "z0576","z0577","z0578","z0579","z0580","z0581","z0582","z0583","z0584","z0585","z0586","z0587","z0588","z0589","z0590","z0591","z0592","z0593","z0594","z0595",
            "z0596","z0597","z0598","z0599","z0600","z0601","z0602","z0603","z0604","z0605","z0606","z0607","z0608","z0609","z0610","z0611","z0612","z0613","z0614","z0615",
            "z0616","z0617","z0618","z0619","z0620","z0621","z0622","z0623","z0624","z0625","z0626","z0627","z0628","z0629","z0630","z0631","z0632","z0633","z0634","z0635",
            "z0636","z0637","z0638","z0639","z0640","z0641","z0642","z0643","z0644","z0645","z0646","z0647","z0648","z0649","z0650","z0651","z0652","z0653","z0654","z0655",
            "z0656","z0657","z0658","z0659","z0660","z0661","z0662","z0663","z0664","z0665","z0667","z0668","z0669","z0670","z0671","z0672","z0673","z0674","z0675","z0676",
            "z0677","z0678","z0679","z0680","z0681","z0682","z0683","z0684","z0685","z0686","z0687","z0688","z0689","z0690","z0691","z0692","z0693","z0694","z0695","z0696",
            "z0697","z0698","z0699","z0700","z0701","z0702","z0703","z0704","z0705","z0706","z0707","z0708","z0709","z0710","z0711","z0712","z0713","z0714","z0715","z0716",
            "z0717","z0718","z0719","z0720","z0721","z0722","z0723","z0724","z0725","z0726","z0727","z0728","z0729","z0730","z0731","z0732","z0733","z0734","z0735","z0736",
            "z0737","z0738","z0739","z0740","z0741","z0742","z0743","z0744","z0745","z0746","z0747","z0748","z0749","z0750","z0751","z0752","z0753","z0754","z0755","z0756",
            "z0757","z0758","z0759","z0760","z0761","z0762","z0763","z0764","z0765","z0766","z0767","z0768","z0769","z0770","z0771","z0772","z0773","z0774","z0775","z0776",
            "z0777","z0778","z0779","z0780","z0781","z0782","z0783","z0784","z0785","z0786","z0787","z0788","z0789","z0790","z0791","z0792","z0793","z0794","z0795","z0796",
            "z0797","z0798","z0799","z0800","z0801","z0802","z0803","z0804","z0814"
    };

    /////////////////////////////////////////////
    // コンストラクタ
    public SelectMarkAdapter(Context c) {
        // With no category given, the code is "0", which all three branching methods resolve to
        // FuncApp.mImageList, the full list of names.
        mContext = c;
        mCate = "0";
        // Runs before any method here reads FuncApp.mImageList. That list is a static on FuncApp,
        // so every adapter instance reads the same list, in whatever state this call leaves it.
        FuncApp.getImageList();
        mResource = mContext.getResources();
        // These options are set the same way in both constructors.
        mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        mOpts.inPurgeable = true;

        // ０９９カテゴリの絵文字控えリストをセット
        setCate099();

        // The cast throws ClassCastException if the Context is not an Activity, for example an
        // application context, so the adapter cannot be built from a service or an application
        // object.
        WindowManager windowManager = ((Activity)c).getWindowManager();
        mDisplay = windowManager.getDefaultDisplay();
        // 画面の幅
        mviewWidth = mDisplay.getWidth();
        // The height depends on the orientation at construction time. A 1080x1920 screen held
        // upright gives 1920; the same screen turned sideways gives 1080 and keeps cells at 60.
        mviewHeight = mDisplay.getHeight();

        // The test is strictly greater. A 1280-pixel display keeps 60, 1281 gives 1281/20 = 64 by
        // integer division, and 1920 gives 96. So cells jump from 60 to 64 just past the
        // threshold, and at 2560 they reach 128.
        if (mviewHeight > 1280) {
            mIconheight = mviewHeight / 20;
        }
    }

    /////////////////////////////////////////////
    // コンストラクタ
    public SelectMarkAdapter(Context c, String cate) {
        // Same setup as the default constructor, but the caller picks the code. cate must be
        // non-null, because every later branch calls equals on mCate. Any value other than "099"
        // or "a01" to "x01", "0" included, falls back to FuncApp.mImageList.
        mContext = c;
        mCate = cate;
        // Called here too, so FuncApp.mImageList is prepared whichever constructor is used, even
        // when the chosen category never reads it.
        FuncApp.getImageList();
        mResource = mContext.getResources();
        mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        mOpts.inPurgeable = true;

        // ０９９カテゴリの絵文字控えリストをセット
        setCate099();

        // Same Activity cast as the default constructor, with the same ClassCastException for
        // non-Activity contexts.
        WindowManager windowManager = ((Activity)c).getWindowManager();
        mDisplay = windowManager.getDefaultDisplay();
        // 画面の幅
        mviewWidth = mDisplay.getWidth();
        mviewHeight = mDisplay.getHeight();

        // This threshold and divisor repeat the default constructor's. If only one copy changes,
        // cell size would depend on which constructor built the adapter.
        if (mviewHeight > 1280) {
            mIconheight = mviewHeight / 20;
        }
    }

    /////////////////////////////////////////////
    // ０９９カテゴリ（絵文字控え）の配列に絵文字をセット
    private void setCate099() {
        // A new DAO is built on every call. The two nulls and the order string "hidukei DESC" are
        // passed straight to IconhistoryDao.list. The loop keeps the rows in the order that call
        // returns them.
        IconhistoryDao dbdao = new IconhistoryDao(mContext);
        List<Iconhistory> _list = dbdao.list(null,null,"hidukei DESC");
        // The array is sized exactly to the row count and filled in result order. Duplicate mark
        // ids in the table are not merged, so the same picture can appear in two history cells.
        if (_list.size() >0) {
            // This assigns a static field, so every SelectMarkAdapter reads this one array.
            // Building a new adapter replaces the history that older instances see, and their
            // getCount changes with it. For example, three rows give a length of 3, and an older
            // adapter on "099" then reports 3 as well.
            mCate099Ids = new String[_list.size()];
            int i = 0;
            for (Iconhistory row : _list) {
                // Each stored id is later passed to getIdentifier as a drawable name. An id that
                // matches no drawable in the package gives resource id 0 in getView.
                mCate099Ids[i] = row.getMarkid();
                i++;
            }
        } else {
            // With no rows, the array is zero-length rather than null, so getCount returns 0 for
            // "099" and getItem and getView are never called for that category.
            mCate099Ids = new String[0];
        }
    }

    /**
     * Returns the length of the same source that getItem and getView index for the current code.
     * For example, "b01" holds 36 names, so positions 0 to 35 are requested and position 0 is
     * "dmark35".
     */
    @Override
    public int getCount() {
        // Codes are compared exactly and case-sensitively, so "A01" or " a01" matches no branch
        // and ends in the final else, showing the full image list.
        if (mCate.equals("0")) {
            return FuncApp.mImageList.size();
        } else if (mCate.equals("099")) {
            // Reads the static array at call time, so the count follows the most recent setCate099
            // run by any instance, not the one from this adapter's construction.
            return mCate099Ids.length;
        } else if (mCate.equals("a01")) {
            return mCatea01Ids.length;
        } else if (mCate.equals("b01")) {
            return mCateb01Ids.length;
        } else if (mCate.equals("c01")) {
            return mCatec01Ids.length;
        } else if (mCate.equals("d01")) {
            return mCated01Ids.length;
        } else if (mCate.equals("e01")) {
            return mCatee01Ids.length;
        } else if (mCate.equals("f01")) {
            return mCatef01Ids.length;
        } else if (mCate.equals("g01")) {
            return mCateg01Ids.length;
        } else if (mCate.equals("h01")) {
            // "h01" holds 21 names, so a grid for it has positions 0 to 20.
            return mCateh01Ids.length;
        } else if (mCate.equals("i01")) {
            return mCatei01Ids.length;
        } else if (mCate.equals("j01")) {
            return mCatej01Ids.length;
        } else if (mCate.equals("k01")) {
            return mCatek01Ids.length;
        } else if (mCate.equals("l01")) {
            // "l01" holds 17 names; the last, at position 16, is "z0258".
            return mCatel01Ids.length;
        } else if (mCate.equals("m01")) {
            return  mCatem01Ids.length;
        } else if (mCate.equals("n01")) {
            return mCaten01Ids.length;
        } else if (mCate.equals("o01")) {
            // "o01" holds 15 names, with "dmarkr9" at position 0.
            return mCateo01Ids.length;
        } else if (mCate.equals("p01")) {
            return mCatep01Ids.length;
        } else if (mCate.equals("q01")) {
            return mCateq01Ids.length;
        } else if (mCate.equals("r01")) {
            return mCater01Ids.length;
        } else if (mCate.equals("s01")) {
            return mCates01Ids.length;
        } else if (mCate.equals("t01")) {
            // "t01" holds 13 names, so positions run 0 to 12.
            return mCatet01Ids.length;
        } else if (mCate.equals("u01")) {
            return mCateu01Ids.length;
        } else if (mCate.equals("v01")) {
            return mCatev01Ids.length;
        } else if (mCate.equals("w01")) {
            // "w01" and "x01" each hold one name, so either category shows exactly one cell.
            return mCatew01Ids.length;
        } else if (mCate.equals("x01")) {
            return mCatex01Ids.length;
        } else {
            // Reached by any code not listed above. It has to use the same source as the final
            // else in getItem and getView, which both also use FuncApp.mImageList.
            return FuncApp.mImageList.size();
        }
    }

    /**
     * Returns the name at position for the current code, the same name that getView turns into a
     * resource id. A position beyond an array throws ArrayIndexOutOfBoundsException; for
     * FuncApp.mImageList the list's own get decides what happens.
     */
    @Override
    public Object getItem(int position) {

        if (mCate.equals("0")) {
            // Returns the list element itself, which getView also passes to getIdentifier, so
            // callers get a name here, not a resource id.
            return FuncApp.mImageList.get(position);
        } else if (mCate.equals("099")) {
            // Position 0 is the first row from the query in setCate099. Because the array is
            // static, another adapter built between getCount and this call could change which name
            // sits at a given position.
            return mCate099Ids[position];
        } else if (mCate.equals("a01")) {
            return mCatea01Ids[position];
        } else if (mCate.equals("b01")) {
            return mCateb01Ids[position];
        } else if (mCate.equals("c01")) {
            return mCatec01Ids[position];
        } else if (mCate.equals("d01")) {
            return mCated01Ids[position];
        } else if (mCate.equals("e01")) {
            return mCatee01Ids[position];
        } else if (mCate.equals("f01")) {
            return mCatef01Ids[position];
        } else if (mCate.equals("g01")) {
            return mCateg01Ids[position];
        } else if (mCate.equals("h01")) {
            return mCateh01Ids[position];
        } else if (mCate.equals("i01")) {
            return mCatei01Ids[position];
        } else if (mCate.equals("j01")) {
            return mCatej01Ids[position];
        } else if (mCate.equals("k01")) {
            return mCatek01Ids[position];
        } else if (mCate.equals("l01")) {
            return mCatel01Ids[position];
        } else if (mCate.equals("m01")) {
            return  mCatem01Ids[position];
        } else if (mCate.equals("n01")) {
            return mCaten01Ids[position];
        } else if (mCate.equals("o01")) {
            return mCateo01Ids[position];
        } else if (mCate.equals("p01")) {
            return mCatep01Ids[position];
        } else if (mCate.equals("q01")) {
            return mCateq01Ids[position];
        } else if (mCate.equals("r01")) {
            return mCater01Ids[position];
        } else if (mCate.equals("s01")) {
            return mCates01Ids[position];
        } else if (mCate.equals("t01")) {
            // For "t01", position 12 returns "z0325", the last of its 13 names.
            return mCatet01Ids[position];
        } else if (mCate.equals("u01")) {
            return mCateu01Ids[position];
        } else if (mCate.equals("v01")) {
            return mCatev01Ids[position];
        } else if (mCate.equals("w01")) {
            return mCatew01Ids[position];
        } else if (mCate.equals("x01")) {
            return mCatex01Ids[position];
        } else {
            // Same fallback source as getCount's final else, so counts and lookups agree for codes
            // not matched.
            return FuncApp.mImageList.get(position);
        }

    }

    /**
     * The id is just the position. The same id means different marks in different categories, and
     * can change after the history array is rebuilt, so callers that need the mark itself have to
     * use getItem.
     */
    @Override
    public long getItemId(int position) {

        // No lookup is done here, so this works even for positions that getItem would reject.
        return position;
    }

    // create a new ImageView for each item referenced by the Adapter
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Builds or reuses one cell, clears its foreground, then sets the background to the
        // drawable named at position for the current code. Name lookup happens on every bind,
        // including when cells scroll back into view.
        ImageView imageView;

        // Only new views are sized and padded. A recycled view keeps the settings from its
        // creation, which stay correct because mIconheight never changes after construction.
        if (convertView == null) {  // if it's not recycled, initialize some attributes
            imageView = new ImageView(mContext);

            // AbsListView.LayoutParams expects the parent to be an AbsListView such as a GridView.
            // Width and height are both mIconheight, so cells are square, for example 96 by 96 on
            // a display 1920 pixels tall.
            imageView.setLayoutParams(new AbsListView.LayoutParams(mIconheight, mIconheight));

            // The scale type applies to the foreground drawable, which is cleared on every bind
            // below.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The padding is 10 raw pixels on each side, not scaled by density. It insets only the
            // foreground; the background picture is still drawn across the whole cell.
            imageView.setPadding(10, 10, 10, 10);
        } else {
            // A recycled view can still carry the previous cell's background; it is overwritten
            // below for every position.
            imageView = (ImageView) convertView;
        }
        // Clears any foreground drawable a recycled view might hold, so only the background set
        // below is visible.
        imageView.setImageDrawable(null);

        // The branch chosen below assigns this on every path. It is 0 when getIdentifier finds no
        // drawable with that name in this package.
        int resid;

        // Same branch order and codes as getCount and getItem. Each branch looks up the name at
        // position under the "drawable" type in the app's own package.
        if (mCate.equals("0")) {

            // Uses the same element that getItem returns for code "0", so the cell and the
            // reported item always refer to the same name.
            resid = mContext.getResources().getIdentifier(FuncApp.mImageList.get(position), "drawable", mContext.getPackageName());

        } else if (mCate.equals("099")) {

            // These names come from the database rather than the source. A stored id whose
            // drawable no longer exists gives 0 here, and the cell is left empty.
            resid = mContext.getResources().getIdentifier(mCate099Ids[position], "drawable", mContext.getPackageName());
        } else if (mCate.equals("a01")) {

            // "a01" is indexed by the same position that getCount bounds by mCatea01Ids.length, so
            // the index stays in range as long as both branches use the same array.
            resid = mContext.getResources().getIdentifier(mCatea01Ids[position], "drawable", mContext.getPackageName());

        } else if (mCate.equals("b01")) {

            resid = mContext.getResources().getIdentifier(mCateb01Ids[position], "drawable", mContext.getPackageName());

        } else if (mCate.equals("c01")) {

            resid = mContext.getResources().getIdentifier(mCatec01Ids[position], "drawable", mContext.getPackageName());

        } else if (mCate.equals("d01")) {

            resid = mContext.getResources().getIdentifier(mCated01Ids[position], "drawable", mContext.getPackageName());

        } else if (mCate.equals("e01")) {

            resid = mContext.getResources().getIdentifier(mCatee01Ids[position], "drawable", mContext.getPackageName());

        } else if (mCate.equals("f01")) {

            resid = mContext.getResources().getIdentifier(mCatef01Ids[position], "drawable", mContext.getPackageName());
        } else if (mCate.equals("g01")) {
            resid = mContext.getResources().getIdentifier(mCateg01Ids[position], "drawable", mContext.getPackageName());

        } else if (mCate.equals("h01")) {
            resid = mContext.getResources().getIdentifier(mCateh01Ids[position], "drawable", mContext.getPackageName());

        } else if (mCate.equals("i01")) {
            resid = mContext.getResources().getIdentifier(mCatei01Ids[position], "drawable", mContext.getPackageName());

        } else if (mCate.equals("j01")) {
            resid = mContext.getResources().getIdentifier(mCatej01Ids[position], "drawable", mContext.getPackageName());

        } else if (mCate.equals("k01")) {
            resid = mContext.getResources().getIdentifier(mCatek01Ids[position], "drawable", mContext.getPackageName());

        } else if (mCate.equals("l01")) {
            resid = mContext.getResources().getIdentifier(mCatel01Ids[position], "drawable", mContext.getPackageName());

        } else if (mCate.equals("m01")) {
            resid = mContext.getResources().getIdentifier(mCatem01Ids[position], "drawable", mContext.getPackageName());

        } else if (mCate.equals("n01")) {
            resid = mContext.getResources().getIdentifier(mCaten01Ids[position], "drawable", mContext.getPackageName());

        } else if (mCate.equals("o01")) {
            resid = mContext.getResources().getIdentifier(mCateo01Ids[position], "drawable", mContext.getPackageName());

        } else if (mCate.equals("p01")) {
            resid = mContext.getResources().getIdentifier(mCatep01Ids[position], "drawable", mContext.getPackageName());

        } else if (mCate.equals("q01")) {
            resid = mContext.getResources().getIdentifier(mCateq01Ids[position], "drawable", mContext.getPackageName());

        } else if (mCate.equals("r01")) {
            resid = mContext.getResources().getIdentifier(mCater01Ids[position], "drawable", mContext.getPackageName());

        } else if (mCate.equals("s01")) {
            resid = mContext.getResources().getIdentifier(mCates01Ids[position], "drawable", mContext.getPackageName());

        } else if (mCate.equals("t01")) {
            resid = mContext.getResources().getIdentifier(mCatet01Ids[position], "drawable", mContext.getPackageName());

        } else if (mCate.equals("u01")) {
            resid = mContext.getResources().getIdentifier(mCateu01Ids[position], "drawable", mContext.getPackageName());

        } else if (mCate.equals("v01")) {
            resid = mContext.getResources().getIdentifier(mCatev01Ids[position], "drawable", mContext.getPackageName());

        } else if (mCate.equals("w01")) {
            // "w01" and "x01" both hold the single name "dmark55", so both categories bind the
            // same one-cell grid.
            resid = mContext.getResources().getIdentifier(mCatew01Ids[position], "drawable", mContext.getPackageName());

        } else if (mCate.equals("x01")) {
            resid = mContext.getResources().getIdentifier(mCatex01Ids[position], "drawable", mContext.getPackageName());

        } else {
            // Reached by any code not matched above, the same fallback as in getCount and getItem.
            resid = mContext.getResources().getIdentifier(FuncApp.mImageList.get(position), "drawable", mContext.getPackageName());
        }

        // setBackgroundResource with 0 removes the background, so a name that is not found leaves
        // a blank cell instead of the picture a recycled view showed before.
        imageView.setBackgroundResource(resid);

        // The same ImageView comes back whether it was new or recycled, now carrying this
        // position's background.
        return imageView;
    }

}
