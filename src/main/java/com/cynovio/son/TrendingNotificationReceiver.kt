/*
 * Posts one notification each time this receiver gets a broadcast. It first makes sure the
 * notification channel exists on Android 8.0 and later. It then picks a random title and body from
 * two fixed lists. It wraps an intent for MainActivity in a PendingIntent so that tapping the
 * notification opens the app. Every notification is posted under the same id, so a new one
 * replaces one that is still showing instead of stacking.
 */
package com.cynovio.son

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat

class TrendingNotificationReceiver : BroadcastReceiver() {

    /**
     * onReceive runs on the main thread, and all the work here is synchronous and finishes before
     * it returns.
     */
    override fun onReceive(context: Context, intent: Intent) {
        // The channel creation and the builder must use this same id; on Android 8.0 and later, a
        // notification posted to a channel that does not exist is not shown.
        val channelId = "trending_channel"

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // NotificationChannel only exists from API 26, and older versions ignore the builder's
        // channel id. Running this on every broadcast is harmless because creating a channel id
        // that already exists does not reset the user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                "Trending Topics",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            manager.createNotificationChannel(channel)
        }

        // Candidate notification titles
        val titles = listOf(
            "🔥 Unlock Rewards by Reading the Hottest News Today!",
            "You Won't Believe What’s Trending – Read & Earn 🎁",
            "Big Headlines, Big Rewards – Tap Now to Discover!",
            "Trending Topics That Pay – Don’t Miss Out 🤑",
            "📲 Your News Feed Just Got Rewarding – Check It Out!",
            "Get Informed & Get Rewarded – Today’s Top Scoop 🗞\uFE0F",
            "The News Everyone's Talking About – And It Pays Off!",
            "💥 This Just In: Breaking News & Big Bonuses Inside!",
            "Can’t Miss This! Read Now & Grab Your Daily Points!",
            "Today's Buzz + Bonus – Swipe in for Double Wins!",
            "Why Everyone’s Reading This – Bonus Inside 🎉",
            "Tap Here to Claim Your Daily News Rewards 🪙",
            "Shocking News You’ll Want to See – Reward Included!",
            "🎯 Hot Right Now: Get the Scoop, Get the Perks",
            "See What’s Blowing Up Today – And Get Paid for It!",
            "Your Personalized Hot List – With Rewards Inside",
            "The Stories That Matter (And Earn You Points!)",
            "🚨 Read This & Earn – Today’s Top News is HERE!",
            "Insider Scoop + Instant Rewards – Tap to Reveal!",
            "It’s Trending, It’s Shocking, It Pays – See Now!",
            "Today’s Must-Read Headlines – Your Rewards Await!",
            "💎 Exclusive Stories You’ll Love (Plus Bonuses)",
            "Big Stories on a Small Screen – Tap & Collect 🎁",
            "Get the Latest, Get Rewarded – It’s That Easy!",
            "The Talk of the Town Is Rewarding – Don’t Miss Out!"
        )

        // Candidate notification texts
        val texts = listOf(
            "Discover today’s trending headlines and unlock your daily rewards instantly!",
            "The biggest stories of the day are just one tap away – plus, get rewarded for reading.",
            "Stay updated with the latest buzz and collect points as you go!",
            "You’ve got rewards waiting – check out what’s hot in today’s news cycle!",
            "Your daily dose of viral news comes with a surprise bonus – see what’s trending.",
            "Curious what everyone’s talking about? Tap to find out and earn while you read!",
            "The most talked-about stories are here – and so are your rewards.",
            "Read more, earn more! Today’s top stories are packed with value.",
            "Don’t just stay in the loop – get paid to know what’s happening!",
            "News that pays – stay informed and earn your daily reading bonus now.",
            "Trending topics and a surprise inside – it’s time to tap and collect!",
            "Fresh news delivered with perks – open now for today’s reward.",
            "Start your day with headlines and a side of points – check it out!",
            "Explore today’s viral news and earn exciting rewards in seconds!",
            "Get smarter and richer – today's stories are worth your attention.",
            "Missed anything? Catch up now and grab your reading bonus!",
            "You’ll want to talk about these stories – and you’ll earn while doing it.",
            "Every scroll brings new rewards – see what's waiting today!",
            "From headlines to highlights – enjoy news that pays!",
            "Dive into the latest stories and unlock exclusive daily bonuses!",
            "We’ve handpicked today’s must-reads – and added a reward just for you!",
            "Your personalized trend radar is buzzing – tap to read and redeem.",
            "Can’t-miss updates that reward your curiosity – read now!",
            "Earn as you scroll – the latest stories are just one tap away!",
            "You’re one tap from today’s top trends and instant rewards!"
        )


        // Select random title & text
        val randomTitle = titles.random()
        // The title and the text are drawn independently, so 25 titles by 25 texts give 625
        // possible pairings. random() would throw on an empty list, so both lists must stay
        // non-empty.
        val randomText = texts.random()

        // Open the app and pass the page to show
        val openAppIntent = Intent(
            context,
            MainActivity::class.java
        ).apply {
            // CLEAR_TASK only takes effect together with NEW_TASK. NEW_TASK is also required when
            // starting an activity from a receiver's context. Together they discard any existing
            // task so that MainActivity starts fresh at its root.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or
                    Intent.FLAG_ACTIVITY_NEW_TASK

            putExtra("redirect_url", "https://www.news-rewards.example/home")
        }


        // Request code 0 with the same target yields the same PendingIntent on every run.
        // FLAG_UPDATE_CURRENT makes it carry this run's extras, and FLAG_IMMUTABLE sets the
        // mutability that API 31+ targets must declare.
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            openAppIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or
                    PendingIntent.FLAG_IMMUTABLE
        )

        // setAutoCancel dismisses the notification once it is tapped.
        val notification = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_task_notification)
            .setContentTitle(randomTitle)
            .setContentText(randomText)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()

        // The fixed id 2001 means each call replaces the previous notification instead of adding
        // another one.
        manager.notify(2001, notification)
    }
}
