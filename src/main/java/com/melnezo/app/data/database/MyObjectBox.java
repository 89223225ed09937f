package com.melnezo.app.data.database;

import com.melnezo.app.data.database.courses.CourseContent_;
import com.melnezo.app.data.database.courses.CoursePriceTag_;
import com.melnezo.app.data.database.courses.Course_;
import com.melnezo.app.data.database.courses.CoursesModule_;
import com.melnezo.app.data.database.courses.Instructor_;
import com.melnezo.app.data.database.courses.progress.CourseContentProgress_;
import com.melnezo.app.data.database.courses.progress.CourseProgress_;
import com.melnezo.app.data.models.News_;
import com.melnezo.app.data.models.TextResponse_;
import com.melnezo.app.data.models.VocabWord_;
import com.melnezo.app.data.models.promotions.CourseTextPromo_;
import com.melnezo.app.data.remote.ReferralStatus_;
import com.melnezo.app.util.iab.SkuDetails_;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Builds the store builder from the byte model that getModel returns plus one info instance for
 * each entity.
 */
public class MyObjectBox {

    /**
     * Both this list and getModel name the same sixteen entities in the same order, so an added or
     * removed entity has to appear in both. SkuDetails_ exposes its instance as instance, not
     * __INSTANCE.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.a(SkuDetails_.instance);
        builder.a(News_.__INSTANCE);
        builder.a(SpeakingResponse_.__INSTANCE);
        builder.a(CourseContentProgress_.__INSTANCE);
        builder.a(CourseProgress_.__INSTANCE);
        builder.a(CoursePriceTag_.__INSTANCE);
        builder.a(Instructor_.__INSTANCE);
        builder.a(Course_.__INSTANCE);
        builder.a(CoursesModule_.__INSTANCE);
        builder.a(CourseContent_.__INSTANCE);
        builder.a(TestResponse_.__INSTANCE);
        builder.a(UserReferredStatus_.__INSTANCE);
        builder.a(TextResponse_.__INSTANCE);
        builder.a(VocabWord_.__INSTANCE);
        builder.a(CourseTextPromo_.__INSTANCE);
        builder.a(ReferralStatus_.__INSTANCE);
        return builder;
    }

    /**
     * Each entity block opens with a pair whose first number is the entity's own (SpeakingResponse
     * is 2, matching __ENTITY_ID in SpeakingResponse_). A second pair follows that repeats the
     * entity's highest-numbered property, e.g. 11 for SkuDetails' mSubscriptionPeriod. The
     * no-argument b() call closes a block before the next one starts. Numbers are not contiguous:
     * entity numbers 3, 4 and 7 never appear, and property numbers skip values, such as 9 and 10
     * in SpeakingResponse.
     */
    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Repeats the opening pair of CourseTextPromo, whose entity number 19 is the highest in
        // this model.
        modelBuilder.a(19, 5563293218842122567L);
        // Repeats the pair added after VocabWord's FBwordId. Its 19 is the highest of the pairs
        // that follow property lines this way.
        modelBuilder.b(19, 47750701357033773L);
        modelBuilder.c(0, 0L);

        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.a("SkuDetails");
        entityBuilder.a(16, 5500888222001517155L).b(11, 6650648592994818092L);
        entityBuilder.a(1);
        entityBuilder.a("id", 6).a(1, 4533015116665227097L).a(5);
        entityBuilder.a("mItemType", 9).a(2, 5880953911202040481L);
        entityBuilder.a("mSku", 9).a(3, 646839200937703965L).a(2080).b(11, 7878381341903815010L);
        entityBuilder.a("mType", 9).a(4, 7592016662067080214L);
        entityBuilder.a("mPrice", 9).a(5, 8219654980430805190L);
        entityBuilder.a("mPriceAmountMicros", 6).a(6, 1431740015164880860L).a(4);
        entityBuilder.a("mPriceCurrencyCode", 9).a(7, 5654314031691637971L);
        entityBuilder.a("mTitle", 9).a(8, 2793369537169812356L);
        entityBuilder.a("mDescription", 9).a(9, 6889520998295224106L);
        entityBuilder.a("mJson", 9).a(10, 423569564222166484L);
        entityBuilder.a("mSubscriptionPeriod", 9).a(11, 6650648592994818092L);
        entityBuilder.b();

        entityBuilder = modelBuilder.a("News");
        entityBuilder.a(10, 7556699288610344200L).b(4, 3799005640817208701L);
        entityBuilder.a(1);
        entityBuilder.a("image_url", 9).a(1, 5309062272941454353L);
        entityBuilder.a("title", 9).a(2, 6891673704005403011L);
        entityBuilder.a("url", 9).a(3, 5208363393244904867L);
        entityBuilder.a("id", 6).a(4, 3799005640817208701L).a(5);
        entityBuilder.b();

        // Property numbers here must agree with SpeakingResponse_ and SpeakingResponseCursor.
        // evaluationId is 8 and timeStamp 11, though they are declared fourth and eighth. The
        // codes after each name line up with the Java types there: 9 with String, 6 with long or
        // Long, 5 with int.
        entityBuilder = modelBuilder.a("SpeakingResponse");
        entityBuilder.a(2, 295948418018294690L).b(11, 1529122090253796062L);
        entityBuilder.a("id", 6).a(1, 7614268867473180006L).a(5);
        entityBuilder.a("questionId", 9).a(2, 8737199868407317325L).a(2048).b(2, 8760348660497429816L);
        entityBuilder.a("fileLocation", 9).a(3, 2226524649596661253L);
        entityBuilder.a("evaluationId", 9).a(8, 3534765952016810396L);
        entityBuilder.a("evaluation", 5).a(4, 7492034837633010780L).a(4);
        entityBuilder.a("evaluationRequestTime", 6).a(7, 5994528727528896415L).a(2);
        entityBuilder.a("serverResponseId", 9).a(5, 6523551289973826431L);
        entityBuilder.a("timeStamp", 6).a(11, 1529122090253796062L).a(4);
        entityBuilder.a("url", 9).a(6, 4690367544173571090L);
        entityBuilder.b();

        entityBuilder = modelBuilder.a("CourseContentProgress");
        entityBuilder.a(17, 1800030718501488679L).b(6, 8769553551386972696L);
        entityBuilder.a(1);
        entityBuilder.a("id", 6).a(1, 9221542975122294815L).a(5);
        entityBuilder.a("courseId", 9).a(2, 2604494008929840049L);
        entityBuilder.a("contentId", 9).a(3, 6420064220714689423L).a(2080).b(12, 4601907374892483633L);
        entityBuilder.a("status", 5).a(4, 2954498649185634654L).a(2);
        entityBuilder.a("lastVisitedTime", 6).a(5, 48893587154023849L).a(4);
        entityBuilder.a("currentTime", 6).a(6, 8769553551386972696L).a(4);
        entityBuilder.b();

        entityBuilder = modelBuilder.a("CourseProgress");
        entityBuilder.a(18, 4811326722382983996L).b(9, 7451726489089774594L);
        entityBuilder.a(1);
        entityBuilder.a("id", 6).a(1, 2933939842374636627L).a(5);
        entityBuilder.a("courseId", 9).a(2, 6704767644308399976L).a(2080).b(13, 6041891630481212768L);
        entityBuilder.a("purchasePrice", 7).a(3, 3572477501265210734L).a(4);
        entityBuilder.a("countryCode", 9).a(4, 7481854241765228277L);
        entityBuilder.a("status", 5).a(5, 8220631678314366151L).a(2);
        entityBuilder.a("lastVisitedTime", 6).a(6, 8349222726772070343L).a(4);
        entityBuilder.a("progressPercentage", 7).a(7, 8691904396853439513L).a(4);
        entityBuilder.a("isPurchased", 1).a(8, 5336372344290000179L).a(4);
        entityBuilder.a("purchaseTime", 6).a(9, 7451726489089774594L).a(4);
        entityBuilder.b();

        entityBuilder = modelBuilder.a("CoursePriceTag");
        entityBuilder.a(15, 288246589094517296L).b(4, 3400427494253115117L);
        // Unlike the other entities, this first property is not named id, and it takes 133 where
        // the id properties elsewhere take 5. UserReferredStatus' id does the same.
        entityBuilder.a("pricingTag", 6).a(1, 8351802714259604879L).a(133);
        entityBuilder.a("skuId", 9).a(2, 3862548959697196492L);
        entityBuilder.a("discount", 7).a(4, 3400427494253115117L).a(4);
        entityBuilder.b();

        entityBuilder = modelBuilder.a("Instructor");
        entityBuilder.a(11, 6896472333022533532L).b(6, 6301876264255437576L);
        entityBuilder.a("id", 6).a(1, 5597370018977433075L).a(5);
        entityBuilder.a("instructorId", 9).a(2, 598738252834560921L).a(2080).b(4, 6844749566842988877L);
        entityBuilder.a("name", 9).a(3, 1679083888637134073L);
        entityBuilder.a("profilePic", 9).a(4, 2837334321228170535L);
        entityBuilder.a("bio", 9).a(5, 2113199914882710090L);
        entityBuilder.a("emailId", 9).a(6, 6301876264255437576L);
        entityBuilder.b();

        entityBuilder = modelBuilder.a("Course");
        entityBuilder.a(12, 4481317455343511408L).b(18, 5577880179110121385L);
        entityBuilder.a(1);
        entityBuilder.a("id", 6).a(1, 3888978282504678056L).a(5);
        entityBuilder.a("courseId", 9).a(2, 2911580654258074424L).a(2080).b(5, 2132471724175657690L);
        entityBuilder.a("category", 9).a("courseCategory").a(17, 4372886490726686589L);
        entityBuilder.a("title", 9).a(4, 913194468124570352L);
        entityBuilder.a("short_desc", 9).a("shortDesc").a(5, 9107671668391441347L);
        entityBuilder.a("course_cover_pic", 9).a("coverPic").a(6, 6616330940650901761L);
        entityBuilder.a("rating", 7).a(7, 5213474110127312005L).a(2);
        entityBuilder.a("order", 5).a("orderInList").a(8, 8978116013182498880L).a(4);
        entityBuilder.a("subscribed_users", 5).a("subscribedUserCount").a(9, 8128042068311854780L).a(4);
        entityBuilder.a("available", 1).a(10, 286186070604033892L).a(4);
        entityBuilder.a("promo_video_url", 9).a("promoVideoUrl").a(11, 3791328203588940537L);
        entityBuilder.a("price_tag", 6).a("priceTag").a(12, 659278801633695415L).a(4);
        entityBuilder.a("long_desc", 9).a("longDesc").a(13, 7135724548061469279L);
        entityBuilder.a("includes", 9).a("includeList").a(14, 4972393671062735390L);
        entityBuilder.a("features", 9).a("featuresList").a(15, 1977731005088930120L);
        entityBuilder.a("min_app_version", 5).a("minAppVersion").a(18, 5577880179110121385L).a(4);
        // The target is named by string: Instructor, declared above. CoursesModule and
        // CourseContent point to Course and CoursesModule the same way, so renaming an entity
        // means changing these strings too.
        entityBuilder.a("instructorId", "Instructor", "instructor", 11).a(16, 8093355147051111797L).a(1548).b(6, 8330032196870284023L);
        entityBuilder.b();

        entityBuilder = modelBuilder.a("CoursesModule");
        entityBuilder.a(13, 3060921679130925138L).b(5, 3712369657170519889L);
        entityBuilder.a(1);
        entityBuilder.a("id", 6).a(1, 2969303379336145449L).a(5);
        entityBuilder.a("moduleId", 9).a(2, 8734299751877461110L).a(2080).b(7, 4542768751743847018L);
        entityBuilder.a("title", 9).a(3, 7471153716814818608L);
        entityBuilder.a("duration", 6).a(4, 7709327228523921649L).a(2);
        entityBuilder.a("courseId", "Course", "course", 11).a(5, 3712369657170519889L).a(1548).b(8, 4815449686672793555L);
        entityBuilder.b();

        entityBuilder = modelBuilder.a("CourseContent");
        entityBuilder.a(14, 199035796156384568L).b(8, 8419427816485780090L);
        entityBuilder.a(1);
        entityBuilder.a("id", 6).a(1, 5303258250679385005L).a(5);
        entityBuilder.a("contentId", 9).a(2, 2652012827960765609L).a(2080).b(9, 7026980220865286821L);
        entityBuilder.a("title", 9).a(3, 2051641843160712274L);
        entityBuilder.a("previewAvailable", 1).a(4, 937023277971898478L).a(2);
        entityBuilder.a("type", 5).a("contentType").a(5, 3808818638825050707L).a(2);
        entityBuilder.a("duration", 6).a(6, 1713119657081876427L).a(2);
        entityBuilder.a("link", 9).a(7, 2840546319075535487L);
        entityBuilder.a("coursesModuleId", "CoursesModule", "coursesModule", 11).a(8, 8419427816485780090L).a(1548).b(10, 9171417887037468732L);
        entityBuilder.b();

        entityBuilder = modelBuilder.a("TestResponse");
        entityBuilder.a(6, 1523992398455792513L).b(19, 5785377996862232978L);
        entityBuilder.a("id", 6).a(1, 8338096652276461710L).a(5);
        entityBuilder.a("testId", 9).a(2, 5617164779245698569L);
        entityBuilder.a("speaking1RespId", 6).a(3, 540886711958995752L).a(4);
        entityBuilder.a("speaking1ServerRespId", 9).a(8, 777200022184245034L);
        entityBuilder.a("speaking2RespId", 6).a(4, 3861897487102192320L).a(4);
        entityBuilder.a("speaking2ServerRespId", 9).a(9, 353623790419938332L);
        entityBuilder.a("speakingIntA1RespId", 6).a(12, 2423066757501254684L).a(4);
        entityBuilder.a("speakingIntA1ServerRespId", 9).a(13, 8737374786535150008L);
        entityBuilder.a("speakingIntA2RespId", 6).a(14, 8523200159500380692L).a(4);
        entityBuilder.a("speakingIntA2ServerRespId", 9).a(15, 7417802958609004789L);
        entityBuilder.a("speakingIntB1RespId", 6).a(16, 2051648004273323682L).a(4);
        entityBuilder.a("speakingIntB1ServerRespId", 9).a(17, 6660834821186640611L);
        entityBuilder.a("speakingIntB2RespId", 6).a(18, 3818181631040501865L).a(4);
        entityBuilder.a("speakingIntB2ServerRespId", 9).a(19, 5785377996862232978L);
        entityBuilder.a("timeStamp", 6).a(7, 3406535878014798131L).a(12).b(3, 1838004547491378554L);
        entityBuilder.b();

        entityBuilder = modelBuilder.a("UserReferredStatus");
        entityBuilder.a(8, 5036526175094590308L).b(5, 8148328837369078533L);
        entityBuilder.a("id", 6).a(1, 8091621913746049194L).a(133);
        entityBuilder.a("uploadStatus", 1).a(2, 2528576736522834435L).a(4);
        entityBuilder.a("otherUserId", 9).a(3, 625784511973783440L);
        entityBuilder.a("invitationId", 9).a(4, 8840686865841371725L);
        entityBuilder.a("timestamp", 6).a(5, 8148328837369078533L).a(2);
        entityBuilder.b();

        entityBuilder = modelBuilder.a("TextResponse");
        entityBuilder.a(1, 5757214813505402849L).b(12, 5412197875604857423L);
        entityBuilder.a("ansText", 9).a(8, 5952925098024256885L);
        entityBuilder.a("wordCount", 5).a(3, 5562244207651950193L).a(4);
        entityBuilder.a("timeTaken", 6).a(4, 1283526261615634910L).a(4);
        entityBuilder.a("timeStamp", 6).a(5, 3107157968738820312L).a(4);
        entityBuilder.a("questionID", 9).a(6, 7534676029166716388L).a(2048).b(1, 4658419745918404846L);
        entityBuilder.a("questionType", 5).a(7, 795169455479607138L).a(4);
        entityBuilder.a("id", 6).a(1, 7222143206570469744L).a(5);
        entityBuilder.a("serverResponseId", 9).a(9, 720999143912156391L);
        entityBuilder.a("evaluationId", 9).a(10, 3150333771478026939L);
        entityBuilder.a("evaluation", 5).a(11, 6742253437409626729L).a(4);
        entityBuilder.a("evaluationRequestTime", 6).a(12, 5412197875604857423L).a(2);
        entityBuilder.b();

        entityBuilder = modelBuilder.a("VocabWord");
        entityBuilder.a(5, 2821874787746665967L).b(18, 151707844317629015L);
        entityBuilder.a("wordId", 6).a(1, 8732894658746243429L).a(5);
        entityBuilder.a("FBwordId", 9).a("fbWordId").a(13, 2032630062740519503L).a(2080).b(19, 47750701357033773L);
        entityBuilder.a("levelId", 9).a(12, 4591018078637638498L);
        entityBuilder.a("word", 9).a(2, 5837560726540877173L);
        entityBuilder.a("wordMeaning", 9).a(3, 8146756050042870289L);
        entityBuilder.a("partOfSpeech", 9).a(4, 5742271302339579874L);
        entityBuilder.a("wordPronunciationUrl", 9).a(5, 2867810879625849490L);
        entityBuilder.a("wordInSentence", 9).a(6, 2417680033962250195L);
        entityBuilder.a("correctCount", 5).a(10, 8792319165116570241L).a(4);
        entityBuilder.a("inCorrectCount", 5).a(11, 1580127382071982108L).a(4);
        entityBuilder.a("shownToUser", 1).a(14, 7626017917897911523L).a(4);
        entityBuilder.a("lastShownTime", 6).a(15, 9041272133624109458L).a(4);
        entityBuilder.a("numberOfTimesShown", 5).a(16, 2916279674853516883L).a(4);
        entityBuilder.a("isStarred", 1).a(17, 7473384969561594003L).a(4);
        entityBuilder.a("definitions", 9).a(18, 151707844317629015L);
        entityBuilder.b();

        entityBuilder = modelBuilder.a("CourseTextPromo");
        entityBuilder.a(19, 5563293218842122567L).b(8, 3676090910383069653L);
        entityBuilder.a(1);
        entityBuilder.a("deepLink", 9).a(1, 5186804542144818997L);
        entityBuilder.a("id", 6).a(2, 9157213157868122238L).a(5);
        entityBuilder.a("uId", 9).a(3, 7221216499260032853L).a(2080).b(14, 5605802381781827340L);
        entityBuilder.a("listOfApplicableCourse", 9).a(4, 6286063038145118043L);
        entityBuilder.a("applyShimmer", 1).a(5, 1013605791017463264L).a(4);
        entityBuilder.a("promoText", 9).a(6, 8982955427324882227L);
        entityBuilder.a("startTime", 6).a(7, 3252161994604496626L).a(4);
        entityBuilder.a("endTime", 6).a(8, 3676090910383069653L).a(4);
        entityBuilder.b();

        entityBuilder = modelBuilder.a("ReferralStatus");
        entityBuilder.a(9, 8014360040511547973L).b(7, 8235081550437366624L);
        entityBuilder.a("userId", 9).a(1, 8844693065464278975L);
        entityBuilder.a("referralAgent", 5).a(2, 5032330667601524880L).a(4);
        entityBuilder.a("userPic", 9).a(3, 1582658260550175531L);
        entityBuilder.a("referralStatus", 5).a(4, 5946921744707046137L).a(4);
        entityBuilder.a("username", 9).a(5, 2115367156783316039L);
        entityBuilder.a("firebaseKey", 9).a(6, 2413399130449094843L);
        entityBuilder.a("id", 6).a(7, 8235081550437366624L).a(5);
        entityBuilder.b();

        // These bytes are the only model input builder() passes to the BoxStoreBuilder
        // constructor.
        return modelBuilder.a();
    }
}
