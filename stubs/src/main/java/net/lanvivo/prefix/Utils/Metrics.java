package net.lanvivo.prefix.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the bStats Metrics class that plug-ins embed. It sends nothing: every 30 minutes
 * of ticks, starting one second after it is made, it prints each chart's id and values.
 */
public class Metrics {

    private final List<MultiLineChart> charts = new ArrayList<>();

    public Metrics(JavaPlugin plugin) {
        Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            for (MultiLineChart chart : charts) {
                try {
                    System.out.println("[Metrics] " + chart.id + " " + chart.values.call());
                } catch (Exception e) {
                    e.printStackTrace(System.out);
                }
            }
        }, 20, 36000);
    }

    public void addCustomChart(MultiLineChart chart) {
        charts.add(chart);
    }

    public static class MultiLineChart {

        private final String id;
        private final Callable<Map<String, Integer>> values;

        public MultiLineChart(String id, Callable<Map<String, Integer>> values) {
            this.id = id;
            this.values = values;
        }
    }
}
